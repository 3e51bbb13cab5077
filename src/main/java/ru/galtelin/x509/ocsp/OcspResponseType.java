package ru.galtelin.x509.ocsp;

import java.util.HashMap;

/**
 * Тип ответа OCSP (RFC 6960, ResponseBytes.responseType)
 */
public enum OcspResponseType {

    /** id-pkix-ocsp-basic */
    BasicResponse("1.3.6.1.5.5.7.48.1.1"),
    /** Ответ иного типа или ответ без тела */
    Other("");

    private final String _value;

    private static final HashMap<String, OcspResponseType> _map = new HashMap<String, OcspResponseType>();

    static {
        for (OcspResponseType type : OcspResponseType.values()) {
            _map.put(type.value(), type);
        }
    }

    OcspResponseType(String oid) {
        this._value = oid;
    }

    /**
     * Возвращает OID типа ответа
     * @return OID в точечной записи (пустая строка для Other)
     */
    public String value() {
        return _value;
    }

    /**
     * Возвращает OcspResponseType по OID
     * @param oid OID в точечной записи
     * @return OcspResponseType; Other, если OID неизвестен
     */
    public static OcspResponseType lookup(String oid) {
        OcspResponseType type = _map.get(oid);
        return type != null ? type : Other;
    }
}
