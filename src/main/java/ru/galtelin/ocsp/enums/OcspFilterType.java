/*
 * Defines the two filter kinds, each with a fixed integer code. A static TreeMap, filled once when
 * the class loads, lets lookup turn a code back into its constant, and toString gives the Russian
 * display label.
 */
package ru.galtelin.ocsp.enums;

import java.util.TreeMap;

public enum OcspFilterType {
	/** Бизнес-продукт */
	BusinessProduct(0),
	/** Криптосеть */
	CryptoNet(1);

	private final int _value;

	private static TreeMap<Integer, OcspFilterType> _map = new TreeMap<Integer, OcspFilterType>();

    static{
        for (OcspFilterType paramType : OcspFilterType.values()){
            _map.put(paramType.value(), paramType);
        }
    }

    private OcspFilterType(int value){
        this._value = value;
    }

    /**
     * Возвращает числовое значение OcspFilterType
     * @return Числовое значение OcspFilterType
     */
    public int value(){
        return this._value;
    }

    /**
     * Возвращает OcspFilterType по numericValue
     * @param numericValue Числовое значение OcspFilterType
     * @return OcspFilterType
     */
    public static OcspFilterType lookup(int numericValue){
        // Returns null for any code other than 0 or 1, because the map holds no such key.
        return _map.get(numericValue);
    }

    @Override
    public String toString(){
        switch(this){
            case BusinessProduct:
                return "Бизнес-продукт";
            case CryptoNet:
                return "Криптосеть";
            default:
                return "Неизвестный тип";
        }
    }
}
