package ru.galtelin.x509.ocsp;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Enumerated;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERUTF8String;

import ru.galtelin.x509.Helper;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;

/**
 * Регистрация сертификата в крипто-сети. В запросе передаются коды, в ответе - еще и регистрация:
 * <pre>
 * OcspCheckCryptoNetRegistry ::= SEQUENCE {
 *     cryptoNetCode       UTF8String,
 *     organizationCode    UTF8String,
 *     registryInCryptoNet ENUMERATED { notRegister(0), register(1) } OPTIONAL }
 * </pre>
 */
public class OcspCheckCryptoNetRegistry {

    private final String _cryptoNetCode;
    private final String _organizationCode;
    private RegistryInCryptoNet _registryInCryptoNet;

    /**
     * Конструктор
     * @param cryptoNetCode Код крипто-сети
     * @param organizationCode Код организации
     */
    public OcspCheckCryptoNetRegistry(String cryptoNetCode, String organizationCode) {
        this._cryptoNetCode = cryptoNetCode;
        this._organizationCode = organizationCode;
    }

    /**
     * Разбор структуры ASN.1
     * @param seq Структура ASN.1
     * @return OcspCheckCryptoNetRegistry
     * @throws Asn1Exception Неизвестное значение регистрации
     */
    public static OcspCheckCryptoNetRegistry fromAsn1(ASN1Sequence seq) throws Asn1Exception {
        OcspCheckCryptoNetRegistry registry = new OcspCheckCryptoNetRegistry(DERUTF8String.getInstance(seq.getObjectAt(0)).getString(),
                DERUTF8String.getInstance(seq.getObjectAt(1)).getString());
        if (seq.size() > 2) {
            registry.setRegistryInCryptoNet(Helper.known(RegistryInCryptoNet.lookup(ASN1Enumerated.getInstance(seq.getObjectAt(2)).intValueExact())));
        }
        return registry;
    }

    /**
     * Структура ASN.1
     * @return SEQUENCE
     */
    public DERSequence toAsn1() {
        ASN1EncodableVector v = new ASN1EncodableVector();
        v.add(new DERUTF8String(_cryptoNetCode));
        v.add(new DERUTF8String(_organizationCode));
        if (_registryInCryptoNet != null) {
            v.add(new ASN1Enumerated(_registryInCryptoNet.value()));
        }
        return new DERSequence(v);
    }

    /**
     * Код крипто-сети
     * @return String
     */
    public String getCryptoNetCode() {
        return _cryptoNetCode;
    }

    /**
     * Код организации
     * @return String
     */
    public String getOrganizationCode() {
        return _organizationCode;
    }

    /**
     * Регистрация в крипто-сети (из ответа сервера)
     * @return RegistryInCryptoNet либо null, если не задана
     */
    public RegistryInCryptoNet getRegistryInCryptoNet() {
        return _registryInCryptoNet;
    }

    /**
     * Задает регистрацию в крипто-сети
     * @param registryInCryptoNet Регистрация
     */
    public void setRegistryInCryptoNet(RegistryInCryptoNet registryInCryptoNet) {
        this._registryInCryptoNet = registryInCryptoNet;
    }
}
