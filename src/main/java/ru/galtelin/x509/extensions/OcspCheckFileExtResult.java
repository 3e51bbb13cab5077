package ru.galtelin.x509.extensions;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Enumerated;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERUTF8String;

import ru.galtelin.x509.Helper;
import ru.galtelin.x509.asn1pars.CheckFileResult;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;

/**
 * Результат проверки одного подписанта ЭП:
 * <pre>
 * OcspCheckFileExtResult ::= SEQUENCE {
 *     result            ENUMERATED,   -- CheckFileResult
 *     resultDescription UTF8String }
 * </pre>
 */
public class OcspCheckFileExtResult {

    private CheckFileResult _result;
    private String _resultDescription;

    /**
     * Конструктор
     * @param result Результат проверки
     * @param resultDescription Описание результата
     */
    public OcspCheckFileExtResult(CheckFileResult result, String resultDescription) {
        this._result = result;
        this._resultDescription = resultDescription;
    }

    /**
     * Разбор структуры ASN.1
     * @param seq Структура ASN.1
     * @return OcspCheckFileExtResult
     * @throws Asn1Exception Неизвестный результат
     */
    public static OcspCheckFileExtResult fromAsn1(ASN1Sequence seq) throws Asn1Exception {
        return new OcspCheckFileExtResult(Helper.known(CheckFileResult.lookup(ASN1Enumerated.getInstance(seq.getObjectAt(0)).intValueExact())),
                DERUTF8String.getInstance(seq.getObjectAt(1)).getString());
    }

    /**
     * Структура ASN.1
     * @return SEQUENCE
     */
    public DERSequence toAsn1() {
        return new DERSequence(new ASN1Encodable[]{new ASN1Enumerated(_result.value()), new DERUTF8String(_resultDescription)});
    }

    /**
     * Результат проверки
     * @return CheckFileResult
     */
    public CheckFileResult getResult() {
        return _result;
    }

    /**
     * Задает результат проверки
     * @param result Результат
     */
    public void setResult(CheckFileResult result) {
        this._result = result;
    }

    /**
     * Описание результата
     * @return String
     */
    public String getResultDescription() {
        return _resultDescription;
    }

    /**
     * Задает описание результата
     * @param resultDescription Описание
     */
    public void setResultDescription(String resultDescription) {
        this._resultDescription = resultDescription;
    }
}
