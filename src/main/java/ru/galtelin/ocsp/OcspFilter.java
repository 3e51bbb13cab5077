package ru.galtelin.ocsp;

import ru.galtelin.ocsp.enums.OcspFilterType;

/**
* Фильтр
*/
public class OcspFilter {
    private OcspFilter(){}


    /**
     * Конструктор
     * @param type Тип
     * @param value Значение
     */
    public OcspFilter(OcspFilterType type, Object value){
        this.m_Type  = type;
        this.m_Value = value;
    }

    private OcspFilterType m_Type;

    /**
     * Получить тип фильтра
     * @return OcspFilterType
     * @see OcspFilterType
     */
    public OcspFilterType getType(){
        return this.m_Type;
    }


    /**
     * Held as Object with no check against the filter type, so readers must cast it themselves.
     */
    private Object m_Value;

    /**
     * Получить значение фильтра
     * @return Object
     */
    public Object getValue(){
        return this.m_Value;
    }

}
