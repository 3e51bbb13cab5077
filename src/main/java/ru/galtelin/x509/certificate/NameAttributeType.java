package ru.galtelin.x509.certificate;

import java.util.HashMap;

/**
 * Тип атрибута имени X.500 и его OID.
 * <p>
 * Стандартные атрибуты сохраняют свои OID; номер документа и дата рождения (произвольная строка)
 * размещены в частной дуге {@link ExtensionType#PRIVATE_ARC}.
 */
public enum NameAttributeType {

    /** Фамилия */
    Surname("2.5.4.4"),
    /** Имя и отчество */
    GivenName("2.5.4.42"),
    /** Номер документа, удостоверяющего личность */
    DocumentNumber(ExtensionType.PRIVATE_ARC + ".2.1"),
    /** Дата рождения */
    BirthDate(ExtensionType.PRIVATE_ARC + ".2.2"),
    /** Адрес электронной почты */
    Email("1.2.840.113549.1.9.1"),
    /** СНИЛС */
    SNILS("1.2.643.100.3"),
    /** Серийный номер (табельный номер) */
    SerialNumber("2.5.4.5");

    private final String _value;

    private static final HashMap<String, NameAttributeType> _map = new HashMap<String, NameAttributeType>();

    static {
        for (NameAttributeType type : NameAttributeType.values()) {
            _map.put(type.value(), type);
        }
    }

    NameAttributeType(String oid) {
        this._value = oid;
    }

    /**
     * Возвращает OID атрибута
     * @return OID в точечной записи
     */
    public String value() {
        return _value;
    }

    /**
     * Возвращает NameAttributeType по OID
     * @param oid OID в точечной записи
     * @return NameAttributeType либо null, если OID неизвестен
     */
    public static NameAttributeType lookup(String oid) {
        return _map.get(oid);
    }
}
