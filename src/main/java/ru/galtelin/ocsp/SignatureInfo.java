package ru.galtelin.ocsp;

import java.util.Calendar;

import ru.galtelin.x509.Cms.CmsSignedData;
import ru.galtelin.x509.Helper;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;

/**
* Информация о подписи
* @see CmsSignedData
*/
public class SignatureInfo {

    private SignatureInfo(){}

    /**
     * Конструктор
     * @param signedContent Данные
     * @param cms Подпись
     * @param signTime Время подписи
     * @throws Asn1Exception Некорректная подпись
     */
    public SignatureInfo(byte[] signedContent, byte[] cms, Calendar signTime) throws Asn1Exception {
        this._content = signedContent;
        this._cms = cms;
        this._signTime = signTime;

        // The signature is parsed here, so a malformed CMS makes the constructor throw
        // Asn1Exception. The content bytes are never parsed.
        _signedData = Helper.getCms(_cms);
    }

    private byte[] _content;

    /**
     * Получить данные
     * @return byte[]
     */
    public byte[] getContent(){
        return _content;
    }

    private byte[] _cms;

    /**
     * Получить подпись
     * @return byte[]
     */
    public byte[] getCms(){
        return _cms;
    }

    private CmsSignedData _signedData;

    public CmsSignedData getCmsSignedData(){
        return _signedData;
    }

    private Calendar _signTime;

    /**
     * Время подписи
     * @return Calendar
     */
    public Calendar getSignTime(){
        return _signTime;
    }
}
