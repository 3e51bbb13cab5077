package ru.galtelin.ocsp.errorhandling;

import java.util.HashMap;

/**
* Код ошибки
*/
public enum OcspError {

	/** Ошибок нет */
	OK(0,"Ошибок нет"),
	/** Отсутствует основной ответ сервера */
	BASIC_RESPONSE_ABSENT(1,"Отсутствует основной ответ сервера"),
	/** Ответ OCSP сервера имеет неподдерживаемый формат */
	BAD_FORMAT(2,"Ответ OCSP сервера имеет неподдерживаемый формат"),
	/** Ошибочный статус запроса */
	BAD_STATUS(3,"Ошибочный статус запроса"),
	/** Сертификат не найден */
	CERT_NOT_FOUND(4,"OCSP сервер не смог найти сертификат с указанными данными"),
	/**
	 * Codes are not contiguous. Between 4 and 700, only 32 is assigned, so get returns null for
	 * the other codes.
	 */
	BAD_PARAM(32,"Неправильный входной параметр"),

	COMMON_ERROR(700,"Прочая ошибка");


	private final int _value;
	private final String _info;

    /**
     * Codes must be unique. With a duplicate, the later constant replaces the earlier one in get.
     */
    private static final HashMap<Integer, OcspError> lookup = new HashMap<Integer, OcspError>();
    static {
        for (OcspError e : values()){
            lookup.put(e.getValue(), e);
        }
    }

    private OcspError(int value, String info){
        this._value = value;
        this._info = info;
    }

    /**
     * Получить код ошибки
     * @return Код ошибки
     */
    public int getValue(){
        return _value;
    }

    /**
     * Получить информацию по ошибки
     * @return Текст описания ошибки
     */
    public String getInfo(){
        return _info;
    }

    /**
     * Вернуть ошибку по коду
     * @param error код ошибки
     * @return OcspError
     * @see OcspError
     */
    public static OcspError get(int error){
        return lookup.get(error);
    }
}
