package ru.galtelin.ocsp;

/**
* Криптосеть
*/
public class OcspCryptoNet {

    private OcspCryptoNet(){}

    /**
     *  Конструктор
     * @param orgCode код организации
     * @param cnCode код криптосети
     */
    public OcspCryptoNet(String orgCode, String cnCode){
        // Both codes are strings, so a call that swaps organization and crypto-net codes still
        // compiles.
        this.m_CryptoNetCode = cnCode;
        this.m_OrganizationCode = orgCode;
    }


    private String m_OrganizationCode;

    /**
     * Получить код организации
     * @return Код организации
     */
    public String getOrganizationCode(){
        return this.m_OrganizationCode;
    }


    private String m_CryptoNetCode;

    /**
     * Получить код криптосети
     * @return Код криптосети
     */
    public String getCryptoNetCode(){
        return this.m_CryptoNetCode;
    }
}
