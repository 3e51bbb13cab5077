package ru.galtelin.ocsp.stub;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Security;
import java.security.spec.ECGenParameterSpec;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.DERUTF8String;
import org.bouncycastle.asn1.cms.Attribute;
import org.bouncycastle.asn1.cms.AttributeTable;
import org.bouncycastle.asn1.cms.CMSAttributes;
import org.bouncycastle.asn1.cms.Time;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.X500NameBuilder;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.SubjectKeyIdentifier;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.X509v3CertificateBuilder;
import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.bouncycastle.cert.jcajce.JcaX509ExtensionUtils;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.DefaultSignedAttributeTableGenerator;
import org.bouncycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;

import ru.galtelin.x509.certificate.ExtensionType;
import ru.galtelin.x509.certificate.NameAttributeType;

/**
 * Однократно формирует образцовое хранилище сертификатов, которое раздаёт заглушка OCSP-сервера
 * из каталога stubs/: сертификаты X.509, файл сертификата Бикрипт, данные, подписи CMS,
 * сертификат и закрытый ключ (PKCS#8), которыми заглушка подписывает ответы, и опись хранилища index.txt.
 */
public final class SampleStore {

    /** Владелец Иванов: его данные входят в сертификаты и в опись */
    private static final Owner _ivanov = new Owner("Иванов Иван Иванович", "0101000001", "Иванов", "Иван Иванович",
            "ivanov@example.ru", "11223344595", "1001", "4510123456", "1980-05-12");
    /** Владелец Петров */
    private static final Owner _petrov = new Owner("Петров Пётр Петрович", "0101000002", "Петров", "Пётр Петрович",
            "petrov@example.ru", "22334455604", "1002", "4520654321", "1975-11-03");

    /** Начало и окончание срока действия сертификатов */
    private static final Date _notBefore = Date.from(Instant.parse("2025-01-01T00:00:00Z"));
    private static final Date _notAfter = Date.from(Instant.parse("2125-01-01T00:00:00Z"));
    /** Время подписания, одинаковое для всех подписей */
    private static final Date _signingTime = Date.from(Instant.parse("2026-01-15T10:00:00Z"));

    /** Короткий документ (не более 100 байт в UTF-8) */
    private static final String _smallText = "Платёжное поручение № 17 от 15.01.2026";

    private SampleStore() {
    }

    /**
     * Точка входа
     * @param args args[0] - каталог хранилища (по умолчанию stubs/store)
     * @throws Exception при любой ошибке формирования
     */
    public static void main(String[] args) throws Exception {
        Security.addProvider(new BouncyCastleProvider());
        Path dir = Paths.get(args.length > 0 ? args[0] : "stubs/store");
        Files.createDirectories(dir);

        // Удостоверяющий центр существует только в памяти
        X500Name caName = new X500NameBuilder(BCStyle.INSTANCE)
                .addRDN(BCStyle.CN, "Тестовый УЦ").addRDN(BCStyle.O, "Организация").build();
        Issued ca = issue(null, caName, 256, 1, null);

        Issued ivanov = issue(ca, _ivanov.name(), 256, 1001, _ivanov._bicrypt);
        Issued ivanov512 = issue(ca, _ivanov.name(), 512, 1003, null);
        Issued petrov = issue(ca, _petrov.name(), 256, 1002, _petrov._bicrypt);
        Files.write(dir.resolve("ivanov.cer"), ivanov._cert.getEncoded());
        Files.write(dir.resolve("ivanov-512.cer"), ivanov512._cert.getEncoded());
        Files.write(dir.resolve("petrov.cer"), petrov._cert.getEncoded());
        Issued responder = issue(ca, new X500Name("CN=Заглушка OCSP-сервера"), 256, 2, null);
        Files.write(dir.resolve("responder.cer"), responder._cert.getEncoded());
        Files.write(dir.resolve("responder.key"), responder._keys.getPrivate().getEncoded());

        // Формат сертификата Бикрипт здесь неизвестен: пишем SubjectPublicKeyInfo как непрозрачные данные
        Files.write(dir.resolve("ivanov.bcr"), generateKeys(256).getPublic().getEncoded());

        byte[] small = _smallText.getBytes(StandardCharsets.UTF_8);
        StringBuilder text = new StringBuilder();
        for (int i = 1; i <= 15; i++) {
            text.append("Строка ").append(i).append(": платёжное поручение № 17 от 15.01.2026, сумма ")
                    .append(i * 1000).append(".00 руб.\n");
        }
        byte[] large = text.toString().getBytes(StandardCharsets.UTF_8);
        if (small.length > 100 || large.length < 1024 || large.length > 2048) {
            throw new IllegalStateException("Размер данных вне допустимых границ: " + small.length + ", " + large.length);
        }
        Files.write(dir.resolve("small.txt"), small);
        Files.write(dir.resolve("large.txt"), large);

        Files.write(dir.resolve("small.p7s"), sign(small, false, false, ivanov));
        Files.write(dir.resolve("large.p7s"), sign(large, false, true, ivanov));
        Files.write(dir.resolve("attached.p7s"), sign(small, true, false, ivanov));
        Files.write(dir.resolve("two-signers.p7s"), sign(large, false, false, ivanov, ivanov512));
        Files.write(dir.resolve("revoked.p7s"), sign(small, false, false, petrov));

        List<String> index = new ArrayList<String>();
        index.add("# Опись образцового хранилища заглушки OCSP-сервера: одна запись в строке,");
        index.add("# пары ключ=значение разделены \"; \". Строки с # и пустые строки пропускаются.");
        index.add("# file - имя файла в хранилище; kind - X509 | Qualified | NotQualified | Bicrypt;");
        index.add("# revoked - момент отзыва (ISO-8601) и причина; products - коды бизнес-продуктов через запятую;");
        index.add("# cryptonets - пары организация/криптосеть через запятую; bicrypt - идентификатор Бикрипт;");
        index.add("# Surname, GivenName, Email, SNILS, SerialNumber, DocumentNumber, BirthDate - данные владельца.");
        index.add("");
        index.add("file=ivanov.cer; kind=Qualified; " + _ivanov.line(false) + "; products=BP-01; cryptonets=7701/CN-01");
        index.add("file=ivanov-512.cer; kind=X509; " + _ivanov.line(false));
        index.add("file=petrov.cer; kind=NotQualified; revoked=2026-06-01T00:00:00Z KeyCompromise; "
                + _petrov.line(false));
        index.add("file=ivanov.bcr; kind=Bicrypt; bicrypt=" + _ivanov._bicrypt + "; " + _ivanov.line(true));
        Files.write(dir.resolve("index.txt"), index, StandardCharsets.UTF_8);
    }

    /**
     * Создаёт пару ключей ГОСТ Р 34.10-2012
     * @param bits длина ключа: 256 или 512
     * @return пара ключей
     * @throws Exception при ошибке генерации
     */
    private static KeyPair generateKeys(int bits) throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("ECGOST3410-2012", "BC");
        generator.initialize(new ECGenParameterSpec("Tc26-Gost-3410-12-" + bits + "-paramSetA"));
        return generator.generateKeyPair();
    }

    /**
     * Выпускает сертификат с новым ключом
     * @param ca издатель; null - самоподписанный сертификат удостоверяющего центра
     * @param subject имя владельца
     * @param bits длина ключа: 256 или 512
     * @param serial серийный номер
     * @param bicrypt идентификатор ключа Бикрипт либо null, если расширение не нужно
     * @return сертификат с закрытым ключом
     * @throws Exception при ошибке выпуска
     */
    private static Issued issue(Issued ca, X500Name subject, int bits, long serial, String bicrypt) throws Exception {
        KeyPair keys = generateKeys(bits);
        JcaX509ExtensionUtils utils = new JcaX509ExtensionUtils();
        X509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(ca == null ? subject : ca._cert.getSubject(),
                BigInteger.valueOf(serial), _notBefore, _notAfter, subject, keys.getPublic());
        builder.addExtension(Extension.subjectKeyIdentifier, false, utils.createSubjectKeyIdentifier(keys.getPublic()));
        if (ca == null) {
            builder.addExtension(Extension.basicConstraints, true, new BasicConstraints(true));
        } else {
            builder.addExtension(Extension.authorityKeyIdentifier, false,
                    utils.createAuthorityKeyIdentifier(ca._keys.getPublic()));
        }
        if (bicrypt != null) {
            builder.addExtension(new ASN1ObjectIdentifier(ExtensionType.BicryptKeyIdentifier.value()), false,
                    new DERUTF8String(bicrypt));
        }
        Issued issuer = ca == null ? new Issued(keys, null, bits) : ca;
        ContentSigner signer = new JcaContentSignerBuilder(issuer._algorithm).setProvider("BC")
                .build(issuer._keys.getPrivate());
        return new Issued(keys, builder.build(signer), bits);
    }

    /**
     * Формирует подпись CMS SignedData со временем подписания {@link #_signingTime}
     * @param data подписываемые данные
     * @param encapsulate true - данные включаются в подпись, false - отделённая подпись
     * @param bySki true - подписант указывается идентификатором ключа, иначе издателем и серийным номером
     * @param signers подписанты
     * @return подпись в DER
     * @throws Exception при ошибке подписи
     */
    private static byte[] sign(byte[] data, boolean encapsulate, boolean bySki, Issued... signers) throws Exception {
        AttributeTable attributes = new AttributeTable(
                new Attribute(CMSAttributes.signingTime, new DERSet(new Time(_signingTime))));
        JcaSignerInfoGeneratorBuilder builder = new JcaSignerInfoGeneratorBuilder(
                new JcaDigestCalculatorProviderBuilder().setProvider("BC").build())
                .setSignedAttributeGenerator(new DefaultSignedAttributeTableGenerator(attributes));
        CMSSignedDataGenerator generator = new CMSSignedDataGenerator();
        List<X509CertificateHolder> certs = new ArrayList<X509CertificateHolder>();
        for (Issued signer : signers) {
            ContentSigner contentSigner = new JcaContentSignerBuilder(signer._algorithm).setProvider("BC")
                    .build(signer._keys.getPrivate());
            generator.addSignerInfoGenerator(bySki
                    ? builder.build(contentSigner,
                            SubjectKeyIdentifier.fromExtensions(signer._cert.getExtensions()).getKeyIdentifier())
                    : builder.build(contentSigner, signer._cert));
            certs.add(signer._cert);
        }
        generator.addCertificates(new JcaCertStore(certs));
        return generator.generate(new CMSProcessableByteArray(data), encapsulate).getEncoded("DER");
    }

    /**
     * Выпущенный сертификат вместе с ключами
     */
    private static final class Issued {
        private final KeyPair _keys;
        private final X509CertificateHolder _cert;
        private final String _algorithm;

        Issued(KeyPair keys, X509CertificateHolder cert, int bits) {
            _keys = keys;
            _cert = cert;
            _algorithm = "GOST3411WITHECGOST3410-2012-" + bits;
        }
    }

    /**
     * Данные владельца сертификата: общее имя, идентификатор Бикрипт и атрибуты имени
     */
    private static final class Owner {
        /** Атрибуты, входящие в имя владельца в сертификате, в порядке следования */
        private static final NameAttributeType[] _subject = {NameAttributeType.Surname, NameAttributeType.GivenName,
                NameAttributeType.Email, NameAttributeType.SNILS, NameAttributeType.SerialNumber};

        private final String _commonName;
        private final String _bicrypt;
        private final Map<NameAttributeType, String> _attributes = new LinkedHashMap<NameAttributeType, String>();

        /**
         * Конструктор
         * @param commonName общее имя (CN)
         * @param bicrypt идентификатор ключа Бикрипт
         * @param values значения атрибутов {@link #_subject}, затем номер документа и дата рождения
         */
        Owner(String commonName, String bicrypt, String... values) {
            _commonName = commonName;
            _bicrypt = bicrypt;
            for (int i = 0; i < _subject.length; i++) {
                _attributes.put(_subject[i], values[i]);
            }
            _attributes.put(NameAttributeType.DocumentNumber, values[_subject.length]);
            _attributes.put(NameAttributeType.BirthDate, values[_subject.length + 1]);
        }

        /**
         * Имя владельца для сертификата X.509
         * @return X500Name
         */
        X500Name name() {
            X500NameBuilder builder = new X500NameBuilder(BCStyle.INSTANCE).addRDN(BCStyle.CN, _commonName);
            for (NameAttributeType type : _subject) {
                builder.addRDN(new ASN1ObjectIdentifier(type.value()), _attributes.get(type));
            }
            return builder.build();
        }

        /**
         * Атрибуты для строки описи; ключ - имя константы NameAttributeType
         * @param withName true - также атрибуты имени {@link #_subject}, иначе только номер документа и дата рождения
         * @return пары ключ=значение через "; "
         */
        String line(boolean withName) {
            StringBuilder line = new StringBuilder();
            for (Map.Entry<NameAttributeType, String> entry : _attributes.entrySet()) {
                if (withName || !Arrays.asList(_subject).contains(entry.getKey())) {
                    line.append(line.length() == 0 ? "" : "; ").append(entry.getKey()).append('=').append(entry.getValue());
                }
            }
            return line.toString();
        }
    }
}
