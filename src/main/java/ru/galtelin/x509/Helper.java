package ru.galtelin.x509;

import java.util.Calendar;
import java.util.TimeZone;

import org.bouncycastle.asn1.ASN1GeneralizedTime;
import org.bouncycastle.cms.CMSSignedData;

import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;

/**
 * Вспомогательные методы разбора структур ASN.1
 */
public final class Helper {

    private Helper() {
    }

    /**
     * Разбирает подпись CMS (RFC 5652, SignedData)
     * @param cms Кодировка подписи
     * @return CmsSignedData
     * @throws Asn1Exception Данные не являются подписью CMS
     */
    public static Cms.CmsSignedData getCms(byte[] cms) throws Asn1Exception {
        try {
            return new Cms.CmsSignedData(new CMSSignedData(cms));
        } catch (Exception ex) {
            throw new Asn1Exception("Ошибка разбора подписи CMS: " + ex.getMessage(), ex);
        }
    }

    /**
     * Преобразует GeneralizedTime в Calendar (UTC)
     * @param time Время ASN.1
     * @return Calendar
     * @throws Asn1Exception Неверный формат времени
     */
    public static Calendar toCalendar(ASN1GeneralizedTime time) throws Asn1Exception {
        try {
            Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            calendar.setTime(time.getDate());
            return calendar;
        } catch (java.text.ParseException ex) {
            throw new Asn1Exception("Неверный формат времени: " + time, ex);
        }
    }

    /**
     * Проверяет, что значение перечисления, найденное по коду ASN.1, известно
     * @param value Значение, найденное методом lookup
     * @param <T> Тип перечисления
     * @return value
     * @throws Asn1Exception Код не соответствует ни одному значению
     */
    public static <T> T known(T value) throws Asn1Exception {
        if (value == null) {
            throw new Asn1Exception("Неизвестное значение ENUMERATED");
        }
        return value;
    }
}
