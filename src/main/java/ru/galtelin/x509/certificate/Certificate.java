package ru.galtelin.x509.certificate;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1String;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.SubjectKeyIdentifier;
import org.bouncycastle.cert.X509CertificateHolder;

import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;
import ru.galtelin.x509.extensions.AuthorityKeyIdentifier;

/**
 * Сертификат X.509 (RFC 5280)
 */
public class Certificate {

    private final X509CertificateHolder _holder;

    /**
     * Конструктор
     * @param der Кодировка сертификата DER
     * @throws Asn1Exception Данные не являются сертификатом X.509
     */
    public Certificate(byte[] der) throws Asn1Exception {
        try {
            _holder = new X509CertificateHolder(der);
        } catch (Exception ex) {
            throw new Asn1Exception("Ошибка разбора сертификата X.509: " + ex.getMessage(), ex);
        }
    }

    /**
     * Структура сертификата
     * @return X509CertificateHolder
     */
    public X509CertificateHolder toAsn1() {
        return _holder;
    }

    /**
     * Идентификатор ключа субъекта
     * @return byte[] либо null, если расширения нет
     */
    public byte[] getSubjectKeyIdentifier() {
        SubjectKeyIdentifier ski = SubjectKeyIdentifier.fromExtensions(_holder.getExtensions());
        return ski == null ? null : ski.getKeyIdentifier();
    }

    /**
     * Идентификатор ключа издателя
     * @return AuthorityKeyIdentifier либо null, если расширения нет
     */
    public AuthorityKeyIdentifier getAuthorityKeyIdentifier() {
        org.bouncycastle.asn1.x509.AuthorityKeyIdentifier aki =
                org.bouncycastle.asn1.x509.AuthorityKeyIdentifier.fromExtensions(_holder.getExtensions());
        return aki == null ? null : AuthorityKeyIdentifier.fromAsn1(aki);
    }

    /**
     * Идентификатор ключа Бикрипт из расширения {@link ExtensionType#BicryptKeyIdentifier} (UTF8String)
     * @return Идентификатор либо null, если расширения нет
     * @throws Asn1Exception Значение расширения не является строкой
     */
    public String getBicryptKeyIdentifier() throws Asn1Exception {
        Extension extension = _holder.getExtension(new ASN1ObjectIdentifier(ExtensionType.BicryptKeyIdentifier.value()));
        if (extension == null) {
            return null;
        }
        try {
            return ((ASN1String) extension.getParsedValue()).getString();
        } catch (Exception ex) {
            throw new Asn1Exception("Неверное значение идентификатора Бикрипт: " + ex.getMessage(), ex);
        }
    }
}
