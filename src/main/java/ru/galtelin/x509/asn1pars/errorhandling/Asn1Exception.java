package ru.galtelin.x509.asn1pars.errorhandling;

/**
 * Ошибка разбора или формирования структуры ASN.1
 */
public class Asn1Exception extends Exception {

    /**
     * Конструктор
     * @param message Текст ошибки
     */
    public Asn1Exception(String message) {
        super(message);
    }

    /**
     * Конструктор
     * @param message Текст ошибки
     * @param cause Причина
     */
    public Asn1Exception(String message, Throwable cause) {
        super(message, cause);
    }
}
