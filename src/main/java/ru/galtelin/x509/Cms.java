package ru.galtelin.x509;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.cms.SignedData;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.SignerId;
import org.bouncycastle.cms.SignerInformation;

import ru.galtelin.x509.certificate.AlgorithmIdentifier;
import ru.galtelin.x509.certificate.X509Name;

/**
 * Структуры подписи CMS (RFC 5652)
 */
public final class Cms {

    private Cms() {
    }

    /**
     * Подписанные данные CMS:
     * <pre>
     * SignedData ::= SEQUENCE {
     *     version CMSVersion,
     *     digestAlgorithms SET OF DigestAlgorithmIdentifier,
     *     encapContentInfo EncapsulatedContentInfo,
     *     certificates [0] IMPLICIT CertificateSet OPTIONAL,
     *     crls [1] IMPLICIT RevocationInfoChoices OPTIONAL,
     *     signerInfos SET OF SignerInfo }
     * </pre>
     */
    public static class CmsSignedData {

        private final List<AlgorithmIdentifier> _digestAlgorithms = new ArrayList<AlgorithmIdentifier>();
        private final List<SignerIdentifier> _signers = new ArrayList<SignerIdentifier>();

        CmsSignedData(CMSSignedData signedData) {
            SignedData content = SignedData.getInstance(signedData.toASN1Structure().getContent());
            for (ASN1Encodable algId : content.getDigestAlgorithms()) {
                _digestAlgorithms.add(new AlgorithmIdentifier(org.bouncycastle.asn1.x509.AlgorithmIdentifier.getInstance(algId)));
            }
            for (SignerInformation signer : signedData.getSignerInfos()) {
                _signers.add(new SignerIdentifier(signer.getSID()));
            }
        }

        /**
         * Алгоритмы хеширования подписи
         * @return Список алгоритмов
         */
        public List<AlgorithmIdentifier> getDigestAlgorithms() {
            return Collections.unmodifiableList(_digestAlgorithms);
        }

        /**
         * Идентификаторы подписантов, в порядке SignerInfo
         * @return Список идентификаторов
         */
        public List<SignerIdentifier> getSigners() {
            return Collections.unmodifiableList(_signers);
        }
    }

    /**
     * Идентификатор подписанта:
     * <pre>
     * SignerIdentifier ::= CHOICE {
     *     issuerAndSerialNumber IssuerAndSerialNumber,
     *     subjectKeyIdentifier [0] SubjectKeyIdentifier }
     * </pre>
     */
    public static class SignerIdentifier {

        private final byte[] _subjectKeyIdentifier;
        private final X509Name _issuer;
        private final BigInteger _serialNumber;

        SignerIdentifier(SignerId sid) {
            _subjectKeyIdentifier = sid.getSubjectKeyIdentifier();
            _issuer = sid.getIssuer() == null ? null : new X509Name(sid.getIssuer());
            _serialNumber = sid.getSerialNumber();
        }

        /**
         * Идентификатор ключа субъекта
         * @return byte[] либо null
         */
        public byte[] getSubjectKeyIdentifier() {
            return _subjectKeyIdentifier;
        }

        /**
         * Издатель сертификата подписанта
         * @return X509Name либо null
         */
        public X509Name getIssuer() {
            return _issuer;
        }

        /**
         * Серийный номер сертификата подписанта
         * @return BigInteger либо null
         */
        public BigInteger getSerialNumber() {
            return _serialNumber;
        }
    }
}
