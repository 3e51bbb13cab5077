package ru.galtelin.x509.extensions;

import java.util.ArrayList;
import java.util.List;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;

import ru.galtelin.x509.asn1pars.OcspCheckFileDigestInfo;

/**
 * Проверяемая ЭП. Байт 0x2A в полях data и digest означает «не задано».
 * <pre>
 * OcspCheckFile ::= SEQUENCE {
 *     data        OCTET STRING,   -- подписанные данные
 *     cms         OCTET STRING,   -- подпись CMS
 *     digest      OCTET STRING,   -- хеш данных по единственному алгоритму подписи
 *     digestInfos SEQUENCE OF OcspCheckFileDigestInfo }
 * </pre>
 */
public class OcspCheckFile {

    private final byte[] _data;
    private final byte[] _cms;
    private final byte[] _digest;
    private final List<OcspCheckFileDigestInfo> _digestInfos;

    /**
     * Конструктор
     * @param data Подписанные данные
     * @param cms Подпись CMS
     * @param digest Хеш данных
     * @param digestInfos Хеши данных по алгоритмам подписи
     */
    public OcspCheckFile(byte[] data, byte[] cms, byte[] digest, List<OcspCheckFileDigestInfo> digestInfos) {
        this._data = data;
        this._cms = cms;
        this._digest = digest;
        this._digestInfos = digestInfos;
    }

    /**
     * Разбор структуры ASN.1
     * @param seq Структура ASN.1
     * @return OcspCheckFile
     */
    public static OcspCheckFile fromAsn1(ASN1Sequence seq) {
        List<OcspCheckFileDigestInfo> digestInfos = new ArrayList<OcspCheckFileDigestInfo>();
        for (ASN1Encodable info : ASN1Sequence.getInstance(seq.getObjectAt(3))) {
            digestInfos.add(OcspCheckFileDigestInfo.fromAsn1(ASN1Sequence.getInstance(info)));
        }
        return new OcspCheckFile(ASN1OctetString.getInstance(seq.getObjectAt(0)).getOctets(),
                ASN1OctetString.getInstance(seq.getObjectAt(1)).getOctets(),
                ASN1OctetString.getInstance(seq.getObjectAt(2)).getOctets(), digestInfos);
    }

    /**
     * Структура ASN.1
     * @return SEQUENCE
     */
    public DERSequence toAsn1() {
        ASN1EncodableVector infos = new ASN1EncodableVector();
        for (OcspCheckFileDigestInfo info : _digestInfos) {
            infos.add(info.toAsn1());
        }
        return new DERSequence(new ASN1Encodable[]{new DEROctetString(_data), new DEROctetString(_cms),
                new DEROctetString(_digest), new DERSequence(infos)});
    }

    /**
     * Подписанные данные
     * @return byte[]
     */
    public byte[] getData() {
        return _data;
    }

    /**
     * Подпись CMS
     * @return byte[]
     */
    public byte[] getCms() {
        return _cms;
    }

    /**
     * Хеш данных
     * @return byte[]
     */
    public byte[] getDigest() {
        return _digest;
    }

    /**
     * Хеши данных по алгоритмам подписи
     * @return Список хешей
     */
    public List<OcspCheckFileDigestInfo> getDigestInfos() {
        return _digestInfos;
    }
}
