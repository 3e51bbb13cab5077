/*
 * Holds extension values keyed by ExtensionType, with a separate criticality flag, and converts
 * them to and from BouncyCastle Extensions. toAsn1 walks the entries in insertion order, encodes
 * each value according to its Java class in encode, and wraps the result in the extension's OCTET
 * STRING. fromAsn1 goes the other way: it skips OIDs that ExtensionType does not know and picks a
 * decoder by type in decode. setExtensionValue is the only writer of the two maps and writes both,
 * so every key in _values has a flag in _critical.
 */
package ru.galtelin.x509.certificate;

import java.io.IOException;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Enumerated;
import org.bouncycastle.asn1.ASN1GeneralizedTime;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1String;
import org.bouncycastle.asn1.DERGeneralizedTime;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERUTF8String;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.Extensions;

import ru.galtelin.x509.Helper;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;
import ru.galtelin.x509.extensions.AuthorityKeyIdentifier;
import ru.galtelin.x509.extensions.OcspCheckFile;
import ru.galtelin.x509.extensions.OcspCheckFileExtResults;
import ru.galtelin.x509.extensions.OcspCheckTime2;
import ru.galtelin.x509.extensions.StoreCertificates;
import ru.galtelin.x509.ocsp.OcspCheckCryptoNetRegistry;
import ru.galtelin.x509.ocsp.OcspRequestCertificateType;
import ru.galtelin.x509.ocsp.OcspRequestDocumentType;

/**
 * Расширения X.509 (RFC 5280, Extensions) с типизированными значениями.
 * <p>
 * Значение каждого расширения кодируется по его типу: byte[] - OCTET STRING (KeyIdentifier),
 * String - UTF8String, Calendar - GeneralizedTime, X509Name - Name, перечисления - ENUMERATED,
 * прочие классы - структурой ASN.1, описанной в их документации.
 */
public class X509Extensions {

    /**
     * LinkedHashMap keeps the first-insertion order, so extensions are emitted in the order their
     * types were first set; setting a type again replaces the value but keeps its position.
     */
    private final Map<ExtensionType, Object> _values = new LinkedHashMap<ExtensionType, Object>();
    /**
     * toAsn1 unboxes this flag for each key of _values, which relies on both maps being filled
     * together.
     */
    private final Map<ExtensionType, Boolean> _critical = new LinkedHashMap<ExtensionType, Boolean>();

    /**
     * Задает значение расширения
     * @param type Тип расширения
     * @param critical Признак критичности
     * @param value Значение
     */
    public void setExtensionValue(ExtensionType type, boolean critical, Object value) {
        // A repeated type overwrites both the value and the flag, so each type appears at most
        // once in the encoding.
        _values.put(type, value);
        _critical.put(type, critical);
    }

    /**
     * Возвращает значение расширения
     * @param type Тип расширения
     * @return Значение либо null, если расширения нет
     */
    public Object getExtensionValue(ExtensionType type) {
        // The caller casts the result according to the type, matching decode: for example,
        // OcspCheckTime yields a Calendar and OcspRequestCertificates yields an
        // OcspRequestCertificateType.
        return _values.get(type);
    }

    /**
     * Структура ASN.1
     * @return Extensions либо null, если расширений нет
     * @throws IOException Ошибка кодирования значения
     */
    public Extensions toAsn1() throws IOException {
        // An empty set produces null rather than an empty Extensions structure.
        if (_values.isEmpty()) {
            return null;
        }
        Extension[] extensions = new Extension[_values.size()];
        int i = 0;
        for (Map.Entry<ExtensionType, Object> entry : _values.entrySet()) {
            ExtensionType type = entry.getKey();
            // The typed value is DER-encoded and carried as the extnValue OCTET STRING; fromAsn1
            // reverses this through getParsedValue.
            extensions[i++] = new Extension(new ASN1ObjectIdentifier(type.value()), _critical.get(type), new DEROctetString(encode(entry.getValue())));
        }
        return new Extensions(extensions);
    }

    /**
     * The branch is chosen by the runtime class of the value, and each enum is written as
     * ENUMERATED of its value(). A class not listed here throws IllegalArgumentException, which is
     * unchecked and leaves toAsn1 unhandled.
     */
    private static ASN1Encodable encode(Object value) {
        if (value instanceof byte[]) {
            return new DEROctetString((byte[]) value);
        } else if (value instanceof String) {
            return new DERUTF8String((String) value);
        } else if (value instanceof Calendar) {
            // Only the instant is taken through getTime, so the Calendar's time zone does not
            // change what is encoded.
            return new DERGeneralizedTime(((Calendar) value).getTime());
        } else if (value instanceof X509Name) {
            return ((X509Name) value).toAsn1();
        } else if (value instanceof OcspRequestCertificateType) {
            return new ASN1Enumerated(((OcspRequestCertificateType) value).value());
        } else if (value instanceof OcspRequestDocumentType) {
            return new ASN1Enumerated(((OcspRequestDocumentType) value).value());
        } else if (value instanceof AuthorityKeyIdentifier) {
            return ((AuthorityKeyIdentifier) value).toAsn1();
        } else if (value instanceof OcspCheckTime2) {
            return ((OcspCheckTime2) value).toAsn1();
        } else if (value instanceof OcspCheckFile) {
            return ((OcspCheckFile) value).toAsn1();
        } else if (value instanceof OcspCheckCryptoNetRegistry) {
            return ((OcspCheckCryptoNetRegistry) value).toAsn1();
        } else if (value instanceof StoreCertificates) {
            return ((StoreCertificates) value).toAsn1();
        } else if (value instanceof OcspCheckFileExtResults) {
            return ((OcspCheckFileExtResults) value).toAsn1();
        }
        throw new IllegalArgumentException("Неподдерживаемый тип значения расширения: " + value.getClass().getName());
    }

    /**
     * Разбор структуры ASN.1; расширения с неизвестными OID пропускаются
     * @param extensions Структура ASN.1 (может быть null)
     * @return X509Extensions
     * @throws Asn1Exception Значение расширения не соответствует его типу
     */
    public static X509Extensions fromAsn1(Extensions extensions) throws Asn1Exception {
        X509Extensions result = new X509Extensions();
        // A null input yields an empty instance, so callers never receive null.
        if (extensions == null) {
            return result;
        }
        for (ASN1ObjectIdentifier oid : extensions.getExtensionOIDs()) {
            ExtensionType type = ExtensionType.lookup(oid.getId());
            // An OID outside ExtensionType is dropped without error, whether or not it is marked
            // critical.
            if (type == null) {
                continue;
            }
            Extension extension = extensions.getExtension(oid);
            try {
                result.setExtensionValue(type, extension.isCritical(), decode(type, extension.getParsedValue()));
            } catch (Asn1Exception ex) {
                throw ex;
            } catch (Exception ex) {
                throw new Asn1Exception("Ошибка разбора расширения " + type + ": " + ex.getMessage(), ex);
            }
        }
        return result;
    }

    /**
     * Mirrors encode, so a value set, encoded and parsed again comes back as the same Java class;
     * for example, byte[] for SubjectKeyIdentifier and X509Name for OwnerInformation.
     */
    private static Object decode(ExtensionType type, ASN1Encodable value) throws Asn1Exception {
        switch (type) {
            case SubjectKeyIdentifier:
                return ASN1OctetString.getInstance(value).getOctets();
            case AuthorityKeyIdentifier:
                return AuthorityKeyIdentifier.fromAsn1(org.bouncycastle.asn1.x509.AuthorityKeyIdentifier.getInstance(value));
            case OcspCheckTime:
                // Helper.toCalendar returns a Calendar in UTC, whatever zone the value was written
                // in.
                return Helper.toCalendar(ASN1GeneralizedTime.getInstance(value));
            case OcspCheckTime2:
                return OcspCheckTime2.fromAsn1(ASN1Sequence.getInstance(value));
            case OwnerInformation:
                return new X509Name(X500Name.getInstance(value));
            case OcspRequestCertificates:
                // intValueExact throws if the code does not fit in an int, and Helper.known turns
                // an unmatched code into an Asn1Exception. For example, ENUMERATED 99 with no
                // matching constant makes lookup return null, and known then throws.
                return Helper.known(OcspRequestCertificateType.lookup(ASN1Enumerated.getInstance(value).intValueExact()));
            case OcspRequestDocuments:
                return Helper.known(OcspRequestDocumentType.lookup(ASN1Enumerated.getInstance(value).intValueExact()));
            case OcspCheckCryptoNetRegistry:
                return OcspCheckCryptoNetRegistry.fromAsn1(ASN1Sequence.getInstance(value));
            case OcspCheckFile:
                return OcspCheckFile.fromAsn1(ASN1Sequence.getInstance(value));
            case StoreCertificates:
                return StoreCertificates.fromAsn1(ASN1Sequence.getInstance(value));
            case OcspCheckFileExtResult:
                // The single OcspCheckFileExtResult extension decodes into an
                // OcspCheckFileExtResults container, the same class that encode accepts.
                return OcspCheckFileExtResults.fromAsn1(ASN1Sequence.getInstance(value));
            // If the parsed value is not an ASN.1 string type, the cast throws ClassCastException,
            // which fromAsn1 wraps.
            default:
                // BicryptKeyIdentifier, OcspRequestGuid, OcspRequestPerson, OcspRequestBsnProdCode
                return ((ASN1String) value).getString();
        }
    }
}
