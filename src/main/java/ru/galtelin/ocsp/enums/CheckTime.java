package ru.galtelin.ocsp.enums;

import java.util.TreeMap;

public enum CheckTime {

	/** Значение по умолчанию. Используется время подписи. */
	Sign(0),
	/** Текущее время */
	Current(1),
	/** Заданное пользователем */
	Custom(2);

	private int _value;
	/**
	 * Maps numeric codes to constants. It is filled once in the static block, after all constants
	 * exist.
	 */
	private static TreeMap<Integer, CheckTime> _map = new TreeMap<Integer, CheckTime>();

    static {
        for (CheckTime num : CheckTime.values()){
            _map.put(num.value(), num);
        }
    }

    /**
	 * Конструктор
	 * @param value Значение
	 */
	CheckTime(int value){
		this._value = value;
	}

	/**
	 * Возвращает CheckTime по numericValue
	 * @param numericValue Числовое значение CheckTime
	 * @return {@link CheckTime}
	 */
	static public CheckTime lookup(int numericValue){
		// An unknown code such as 3 returns null, not a default.
		return _map.get(numericValue);
	}

	/**
	 * Возвращает числовое значение CheckTime
	 * @return Числовое значение CheckTime
	 */
	public int value(){
		return _value;
	}
}
