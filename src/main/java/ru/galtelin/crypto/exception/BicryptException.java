package ru.galtelin.crypto.exception;

/**
 * Ошибка работы с сертификатом Бикрипт
 */
public class BicryptException extends Exception {

    /**
     * Конструктор
     * @param message Текст ошибки
     */
    public BicryptException(String message) {
        super(message);
    }
}
