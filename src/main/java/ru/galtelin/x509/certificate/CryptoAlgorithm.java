package ru.galtelin.x509.certificate;

import java.util.HashMap;

/**
 * Криптографический алгоритм (алгоритм хеширования)
 */
public enum CryptoAlgorithm {

    /** ГОСТ Р 34.11-94 */
    GostR341194("1.2.643.2.2.9"),
    /** ГОСТ Р 34.11-2012, 256 бит */
    GostR34112012Short("1.2.643.7.1.1.2.2"),
    /** ГОСТ Р 34.11-2012, 512 бит */
    GostR34112012Long("1.2.643.7.1.1.2.3"),
    /** Любой другой алгоритм: его OID хранит {@link AlgorithmIdentifier} */
    Other("");

    private final String _value;

    private static final HashMap<String, CryptoAlgorithm> _map = new HashMap<String, CryptoAlgorithm>();

    static {
        for (CryptoAlgorithm alg : CryptoAlgorithm.values()) {
            _map.put(alg.value(), alg);
        }
    }

    CryptoAlgorithm(String oid) {
        this._value = oid;
    }

    /**
     * Возвращает OID алгоритма
     * @return OID в точечной записи (пустая строка для Other)
     */
    public String value() {
        return _value;
    }

    /**
     * Возвращает CryptoAlgorithm по OID
     * @param oid OID в точечной записи
     * @return CryptoAlgorithm; Other, если OID неизвестен
     */
    public static CryptoAlgorithm lookup(String oid) {
        CryptoAlgorithm alg = _map.get(oid);
        return alg != null ? alg : Other;
    }
}
