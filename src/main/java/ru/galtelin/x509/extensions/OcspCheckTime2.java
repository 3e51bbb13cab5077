package ru.galtelin.x509.extensions;

import java.util.Calendar;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Enumerated;
import org.bouncycastle.asn1.ASN1GeneralizedTime;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERGeneralizedTime;
import org.bouncycastle.asn1.DERSequence;

import ru.galtelin.x509.Helper;
import ru.galtelin.x509.asn1pars.OcspCheckTimeType;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;

/**
 * Вид и момент времени проверки:
 * <pre>
 * OcspCheckTime2 ::= SEQUENCE {
 *     checkTimeType ENUMERATED { now(0), signTime(1), certainTime(2) },
 *     checkTime     GeneralizedTime OPTIONAL }
 * </pre>
 */
public class OcspCheckTime2 {

    private final OcspCheckTimeType _type;
    private final Calendar _time;

    /**
     * Конструктор
     * @param type Вид момента времени
     * @param time Момент времени (может быть null)
     */
    public OcspCheckTime2(OcspCheckTimeType type, Calendar time) {
        this._type = type;
        this._time = time;
    }

    /**
     * Разбор структуры ASN.1
     * @param seq Структура ASN.1
     * @return OcspCheckTime2
     * @throws Asn1Exception Неизвестный вид момента времени
     */
    public static OcspCheckTime2 fromAsn1(ASN1Sequence seq) throws Asn1Exception {
        OcspCheckTimeType type = Helper.known(OcspCheckTimeType.lookup(ASN1Enumerated.getInstance(seq.getObjectAt(0)).intValueExact()));
        Calendar time = seq.size() > 1 ? Helper.toCalendar(ASN1GeneralizedTime.getInstance(seq.getObjectAt(1))) : null;
        return new OcspCheckTime2(type, time);
    }

    /**
     * Структура ASN.1
     * @return SEQUENCE
     */
    public DERSequence toAsn1() {
        ASN1EncodableVector v = new ASN1EncodableVector();
        v.add(new ASN1Enumerated(_type.value()));
        if (_time != null) {
            v.add(new DERGeneralizedTime(_time.getTime()));
        }
        return new DERSequence(v);
    }

    /**
     * Вид момента времени
     * @return OcspCheckTimeType
     */
    public OcspCheckTimeType getType() {
        return _type;
    }

    /**
     * Момент времени
     * @return Calendar либо null
     */
    public Calendar getTime() {
        return _time;
    }
}
