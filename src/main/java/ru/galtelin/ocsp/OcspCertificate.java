package ru.galtelin.ocsp;

import java.util.List;

import ru.galtelin.crypto.BicryptCertificate;
import ru.galtelin.x509.certificate.Certificate;
import ru.galtelin.x509.ocsp.RegistryInCryptoNet;

/**
 * Информация по сертификату (включая метод его получения и информацию о сервере авторизации)
 *
 */
public class OcspCertificate {

    /**
     * Hidden so that no instance exists without a status and registry details.
     */
    private OcspCertificate(){}


    /**
     * Конструктор
     * @param certificates Сертификаты
     * @param status Статус проверки
     * @param registryInCn Реквизиты сервера авторизации
     */
    public OcspCertificate(List<Certificate> certificates, OcspCheckStatus status, RegistryInCryptoNet registryInCn){
        // The list is stored as given, so later changes to it show here. The Bicrypt certificate
        // stays null.
        _certificates = certificates;
        this._status = status;
        this._registryInCn = registryInCn;
    }

    /**
     * Конструктор
     * @param certificate Сертификат
     * @param status Статус проверки
     * @param registryInCn Реквизиты сервера авторизации
     */
    public OcspCertificate(BicryptCertificate certificate, OcspCheckStatus status, RegistryInCryptoNet registryInCn){
        // Only one source is filled: with this constructor the certificate list stays null, and
        // getCertificates returns null.
        _bicryptCertificate = certificate;
        this._status = status;
        this._registryInCn = registryInCn;
    }

    private List<Certificate> _certificates = null;
    private BicryptCertificate _bicryptCertificate = null;

    private OcspCheckStatus _status;

    private RegistryInCryptoNet _registryInCn;

    /**
     * Возвращает первый найденный сертификат справочников
     * @return Сертификат либо null, если сертификатов нет
     */
    public Certificate getFirstCertificate(){
        // A missing list and an empty list both give null, so callers need only one check.
        if(_certificates == null || _certificates.isEmpty()){
            return null;
        }
        return _certificates.get(0);
    }

    /**
     * Возвращает список сертификатов справочников
     *
     * @return Список сертификатов
     */
    public List<Certificate> getCertificates() {
        return _certificates;
    }

    /**
     * Бикриптовский сертификат
     * @return BicryptCertificate
     */
    public BicryptCertificate getBicryptCertificate(){
        return _bicryptCertificate;
    }

    /**
     * Статус проверки
     *
     * @return OcspCheckStatus
     */
    public OcspCheckStatus getStatus() {
        return _status;
    }

    /**
     * Получить реквизиты сервера авторизации
     *
     * @return RegistryInCryptoNet
     */
    public RegistryInCryptoNet getRegistryInCryptoNet() {
        return _registryInCn;
    }
}
