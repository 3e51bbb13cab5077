package ru.galtelin.crypto;

import ru.galtelin.crypto.exception.BicryptException;

/**
 * Сертификат Бикрипт. Кодировка хранится в том виде, в каком получена.
 */
public class BicryptCertificate {

    private final byte[] _encoded;

    /**
     * Конструктор
     * @param encoded Кодировка сертификата
     * @throws BicryptException Данные не являются сертификатом
     */
    public BicryptCertificate(byte[] encoded) throws BicryptException {
        if (encoded == null || encoded.length == 0) {
            throw new BicryptException("Пустые данные сертификата Бикрипт");
        }
        this._encoded = encoded.clone();
    }

    /**
     * Кодировка сертификата
     * @return byte[]
     */
    public byte[] getEncoded() {
        return _encoded.clone();
    }
}
