package ru.galtelin.x509.extensions;

import java.util.TreeMap;

/**
 * Причина отзыва сертификата (RFC 5280, CRLReason)
 */
public enum ReasonCode {

    /** Не указана */
    Unspecified(0),
    /** Компрометация ключа */
    KeyCompromise(1),
    /** Компрометация ключа УЦ */
    CACompromise(2),
    /** Изменение сведений */
    AffiliationChanged(3),
    /** Замена сертификата */
    Superseded(4),
    /** Прекращение деятельности */
    CessationOfOperation(5),
    /** Приостановление действия */
    CertificateHold(6),
    /** Удаление из списка отзыва */
    RemoveFromCRL(8),
    /** Отзыв полномочий */
    PrivilegeWithdrawn(9),
    /** Компрометация ключа AA */
    AACompromise(10);

    private final int _value;

    private static final TreeMap<Integer, ReasonCode> _map = new TreeMap<Integer, ReasonCode>();

    static {
        for (ReasonCode item : ReasonCode.values()) {
            _map.put(item.value(), item);
        }
    }

    ReasonCode(int value) {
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
     * Возвращает ReasonCode по numericValue
     * @param numericValue Числовое значение
     * @return ReasonCode либо null
     */
    public static ReasonCode lookup(int numericValue) {
        return _map.get(numericValue);
    }
}
