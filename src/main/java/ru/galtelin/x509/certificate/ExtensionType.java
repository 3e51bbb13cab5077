package ru.galtelin.x509.certificate;

import java.util.HashMap;

/**
 * Тип расширения X.509 и его OID.
 * <p>
 * Расширения RFC 5280 сохраняют свои OID; расширения протокола OCSP организации размещены
 * в одной частной дуге {@link #PRIVATE_ARC} (дуга 2.25, образованная из UUID).
 */
public enum ExtensionType {

    /** Идентификатор ключа субъекта (RFC 5280) */
    SubjectKeyIdentifier("2.5.29.14"),
    /** Идентификатор ключа издателя (RFC 5280) */
    AuthorityKeyIdentifier("2.5.29.35"),
    /** Идентификатор ключа Бикрипт */
    BicryptKeyIdentifier(ExtensionType.PRIVATE_ARC + ".1.1"),
    /** Момент времени, на который проверяется сертификат */
    OcspCheckTime(ExtensionType.PRIVATE_ARC + ".1.2"),
    /** Вид и момент времени проверки */
    OcspCheckTime2(ExtensionType.PRIVATE_ARC + ".1.3"),
    /** Уникальный идентификатор запроса */
    OcspRequestGuid(ExtensionType.PRIVATE_ARC + ".1.4"),
    /** Лицо, от имени которого выполняется запрос */
    OcspRequestPerson(ExtensionType.PRIVATE_ARC + ".1.5"),
    /** Данные владельца сертификата */
    OwnerInformation(ExtensionType.PRIVATE_ARC + ".1.6"),
    /** Тип запрашиваемых сертификатов */
    OcspRequestCertificates(ExtensionType.PRIVATE_ARC + ".1.7"),
    /** Код бизнес-продукта */
    OcspRequestBsnProdCode(ExtensionType.PRIVATE_ARC + ".1.8"),
    /** Регистрация в крипто-сети */
    OcspCheckCryptoNetRegistry(ExtensionType.PRIVATE_ARC + ".1.9"),
    /** Проверяемая ЭП */
    OcspCheckFile(ExtensionType.PRIVATE_ARC + ".1.10"),
    /** Вид проверки документов */
    OcspRequestDocuments(ExtensionType.PRIVATE_ARC + ".1.11"),
    /** Найденные сертификаты */
    StoreCertificates(ExtensionType.PRIVATE_ARC + ".1.12"),
    /** Результаты проверки ЭП */
    OcspCheckFileExtResult(ExtensionType.PRIVATE_ARC + ".1.13");

    /** Частная дуга OID протокола OCSP организации */
    public static final String PRIVATE_ARC = "2.25.112339119437014377661298116115437713489";

    private final String _value;

    private static final HashMap<String, ExtensionType> _map = new HashMap<String, ExtensionType>();

    static {
        for (ExtensionType type : ExtensionType.values()) {
            _map.put(type.value(), type);
        }
    }

    ExtensionType(String oid) {
        this._value = oid;
    }

    /**
     * Возвращает OID расширения
     * @return OID в точечной записи
     */
    public String value() {
        return _value;
    }

    /**
     * Возвращает ExtensionType по OID
     * @param oid OID в точечной записи
     * @return ExtensionType либо null, если OID неизвестен
     */
    public static ExtensionType lookup(String oid) {
        return _map.get(oid);
    }
}
