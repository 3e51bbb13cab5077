package ru.galtelin.x509.ocsp;

import java.util.TreeMap;

/**
 * Регистрация сертификата в крипто-сети
 */
public enum RegistryInCryptoNet {

    /** Не зарегистрирован */
    NotRegister(0),
    /** Зарегистрирован */
    Register(1);

    private final int _value;

    private static final TreeMap<Integer, RegistryInCryptoNet> _map = new TreeMap<Integer, RegistryInCryptoNet>();

    static {
        for (RegistryInCryptoNet item : RegistryInCryptoNet.values()) {
            _map.put(item.value(), item);
        }
    }

    RegistryInCryptoNet(int value) {
        this._value = value;
    }

    /**
     * Возвращает числовое значение (значение ENUMERATED)
     * @return Числовое значение
     */
    public int value() {
        return _value;
    }

    /**
     * Возвращает RegistryInCryptoNet по numericValue
     * @param numericValue Числовое значение
     * @return RegistryInCryptoNet либо null
     */
    public static RegistryInCryptoNet lookup(int numericValue) {
        return _map.get(numericValue);
    }
}
