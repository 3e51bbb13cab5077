package ru.galtelin.ocsp;

import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import ru.galtelin.crypto.BicryptCertificate;
import ru.galtelin.crypto.BicryptDigest;
import ru.galtelin.crypto.enums.DigestParamSet;
import ru.galtelin.crypto.exception.BicryptException;
import ru.galtelin.ocsp.auxiliary.InputStreamInfo;
import ru.galtelin.ocsp.enums.CheckTime;
import ru.galtelin.ocsp.errorhandling.OcspError;
import ru.galtelin.ocsp.errorhandling.OcspException;
import ru.galtelin.x509.Cms.CmsSignedData;
import ru.galtelin.x509.Cms.SignerIdentifier;
import ru.galtelin.x509.Helper;
import ru.galtelin.x509.asn1pars.CheckFileResult;
import ru.galtelin.x509.asn1pars.OcspCertStatus;
import ru.galtelin.x509.asn1pars.OcspCheckFileDigestInfo;
import ru.galtelin.x509.asn1pars.OcspCheckTimeType;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;
import ru.galtelin.x509.certificate.AlgorithmIdentifier;
import ru.galtelin.x509.certificate.Certificate;
import ru.galtelin.x509.certificate.CryptoAlgorithm;
import ru.galtelin.x509.certificate.ExtensionType;
import ru.galtelin.x509.certificate.NameAttributeType;
import ru.galtelin.x509.certificate.X509Extensions;
import ru.galtelin.x509.certificate.X509Name;
import ru.galtelin.x509.extensions.AuthorityKeyIdentifier;
import ru.galtelin.x509.extensions.OcspCheckFile;
import ru.galtelin.x509.extensions.OcspCheckFileExtResults;
import ru.galtelin.x509.extensions.OcspCheckTime2;
import ru.galtelin.x509.extensions.StoreCertificate;
import ru.galtelin.x509.extensions.StoreCertificates;
import ru.galtelin.x509.ocsp.OcspBasicResponse;
import ru.galtelin.x509.ocsp.OcspCertID;
import ru.galtelin.x509.ocsp.OcspCertRequest;
import ru.galtelin.x509.ocsp.OcspCheckCryptoNetRegistry;
import ru.galtelin.x509.ocsp.OcspRequest;
import ru.galtelin.x509.ocsp.OcspRequestCertificateType;
import ru.galtelin.x509.ocsp.OcspRequestDocumentType;
import ru.galtelin.x509.ocsp.OcspResponse;
import ru.galtelin.x509.ocsp.OcspSingleResponse;
import ru.galtelin.x509.ocsp.RegistryInCryptoNet;

/**
 * Класс для работы по протоколу OCSP
 */
public class OCSP {

    private String _url = "";
    private int _timeout = 0;
    private String _RUID = "";
    private Certificate _responderCert = null;

    /**
     * Закрытый конструктор по умолчанию
     */
    private OCSP() {
    }

    /**
     * Конструктор для работы по протоколу OCSP
     *
     * @param url     адрес сервер OCSP
     * @param timeout таймаут передачи данных
     */
    public OCSP(String url, int timeout) {
        _url = url;
        this._timeout = timeout;
        getSelfIP();
    }

    /**
     * Метод задает значение параметра RUID, указываемого в запросе.
     *
     * @param ruid значение RUID
     */
    public void setRUID(String ruid) {
        this._RUID = ruid;
    }

    /**
     * Метод задает сертификат OCSP сервера, ключом которого должны быть подписаны его ответы.
     * Пока сертификат не задан, ответы сервера не принимаются.
     *
     * @param responderCert сертификат OCSP сервера
     */
    public void setResponderCertificate(Certificate responderCert) {
        this._responderCert = responderCert;
    }

    private boolean checkOcspResponseSignature(OcspResponse ocspResponse) {
        // Подписан только основной ответ: ответ с ошибкой данных не несет
        if (ocspResponse.getResponse() == null) {
            return true;
        }
        return _responderCert != null && ((OcspBasicResponse) ocspResponse.getResponse()).isSignatureValid(_responderCert);
    }

    private OcspCheckStatus getCertStatus(String bicryptIdentifier,Certificate cert, Calendar checkTime) throws OcspException {

        try {

            if ((bicryptIdentifier == null || bicryptIdentifier.isEmpty()) && cert == null) {
                throw new OcspException(OcspError.BAD_PARAM, "Не задан способ поиска сертификата");
            }

            byte[] temporaryHashData = new byte[]{0x2A};

            OcspRequest ocspRequest = new OcspRequest();
            ocspRequest.setVersion(0);

            OcspCertRequest ocspCertReq = new OcspCertRequest(new OcspCertID(new AlgorithmIdentifier(CryptoAlgorithm.GostR341194), temporaryHashData, temporaryHashData, temporaryHashData));

            X509Extensions extensions = new X509Extensions();

            if (cert != null) {

                byte[] ski = cert.getSubjectKeyIdentifier();
                if (ski != null) {
                    extensions.setExtensionValue(ExtensionType.SubjectKeyIdentifier, false, ski);
                }

                AuthorityKeyIdentifier aki = cert.getAuthorityKeyIdentifier();
                if (aki != null) {
                    extensions.setExtensionValue(ExtensionType.AuthorityKeyIdentifier, false, aki);
                }

                // Бикрипт указанный в параметрах (bicryptIdentifier) покрывает информацию о нем в сертификате
                if (bicryptIdentifier == null || bicryptIdentifier.isEmpty()) {

                    String bicryptIdent = cert.getBicryptKeyIdentifier();
                    if (bicryptIdent != null) {
                        extensions.setExtensionValue(ExtensionType.BicryptKeyIdentifier, false, bicryptIdent);
                    }

                }

            }

            if (bicryptIdentifier != null && !bicryptIdentifier.isEmpty()) {
                extensions.setExtensionValue(ExtensionType.BicryptKeyIdentifier, false, bicryptIdentifier);
            }

            if (checkTime != null) {
                extensions.setExtensionValue(ExtensionType.OcspCheckTime, false, checkTime);
            }

            extensions.setExtensionValue(ExtensionType.OcspRequestGuid, false, UUID.randomUUID().toString());
            extensions.setExtensionValue(ExtensionType.OcspRequestPerson, false, _RUID);

            ocspCertReq.setExtensions(extensions);

            ocspRequest.getCertRequestList().add(ocspCertReq);

            HttpURLConnection connection = (HttpURLConnection) new URL(_url).openConnection();

            if (_timeout > 2000) {
                connection.setConnectTimeout(_timeout);
                connection.setReadTimeout(_timeout);
            }

            connection.setRequestProperty("Accept-Charset", "UTF-8");
            connection.setRequestProperty("Content-Type", "application/ocsp-request");
            connection.setDoOutput(true);
            connection.getOutputStream().write(ocspRequest.asn1Encode());

            InputStreamInfo inputStreamInfo = new InputStreamInfo(connection);

            if (!inputStreamInfo.getStatus()) {
                String errorInfo = new String(inputStreamInfo.getData(), Charset.forName("UTF-8"));

                throw new OcspException(OcspError.COMMON_ERROR, errorInfo);
            }

            OcspResponse ocspResponse = new OcspResponse(inputStreamInfo.getData());
            if (!checkOcspResponseSignature(ocspResponse)) {
                throw new OcspException(OcspError.COMMON_ERROR, "Подпись ответа OCSP сервера не прошла проверку");
            }

            switch (ocspResponse.getStatus()) {

                case Successful:
                    // Проверяем какой вариант ответа
                    switch (ocspResponse.getResponseType()) {
                        case BasicResponse:

                            OcspBasicResponse basicResponse = (OcspBasicResponse) ocspResponse.getResponse();
                            if (basicResponse == null) {
                                throw new OcspException(OcspError.BASIC_RESPONSE_ABSENT);
                            }
                            // Извлекаем единичный ответ
                            for (OcspSingleResponse singleResponse : basicResponse.getResponses()) {
                                return new OcspCheckStatus(singleResponse.getCertStatus(), singleResponse.getRevocationReason(), singleResponse.getRevocationTime());
                            }
                            break;

                        default:
                            throw new OcspException(OcspError.BAD_FORMAT);
                    }
                    break;
                default:
                    throw new OcspException(ocspResponse.getStatus());
            }

        } catch (OcspException ocspEx) {
            throw ocspEx;
        } catch (Exception ex) {
            throw new OcspException(OcspError.COMMON_ERROR, "Ошибка при получении статуса сертификата: " + ex.getMessage(), ex);
        }

        return null;
    }

    /**
     * Метод предназначен для получения статуса сертификата по идентификатору Бикрипт
     *
     * @param bicryptIdent идентификатор сертификата Бикрипт
     * @param checkTime    момент времени, на который требуется получить статус сертификата, если параметр не задан, то по-умолчанию статус формируется на текущий момент
     * @return статус сертификата на момент checkTime или на текущий момент
     * @throws OcspException
     */
    public OcspCheckStatus getCertStatus(String bicryptIdent, Calendar checkTime) throws OcspException {
        return getCertStatus(bicryptIdent, null, checkTime);
    }

    /**
     * Метод предназначен для получения статуса сертификата
     *
     * @param cert      сертификат
     * @param checkTime момент времени, на который требуется получить статус сертификата, если параметр не задан, то по-умолчанию статус формируется на текущий момент
     * @return статус сертификата на момент checkTime или на текущий момент
     * @throws OcspException
     */
    public OcspCheckStatus getCertStatus(Certificate cert, Calendar checkTime) throws OcspException {
        return getCertStatus("", cert, checkTime);
    }

    /**
     * Метод предназначен для получения статуса сертификата по идентификатору Бикрипт
     *
     * @param bicryptIdent идентификатор сертификата Бикрипт
     * @return текущий статус сертификата
     * @throws OcspException
     */
    public OcspCheckStatus getCertStatus(String bicryptIdent) throws OcspException {
        return getCertStatus(bicryptIdent, null);
    }

    /**
     * Метод предназначен для получения статуса сертификата
     *
     * @param cert сертификат
     * @return текущий статус сертификата
     * @throws OcspException
     */
    public OcspCheckStatus getCertStatus(Certificate cert) throws OcspException {
        return getCertStatus(cert, null);
    }

    /**
     * Метод предназначен для получения статуса сертификата по данным владельца сертификата
     *
     * @param surname     Фамилия
     * @param givenname   Имя и отчество
     * @param docNumber   Номер документа, подтверждающего личность
     * @param birthDay    Дата рождения
     *
     * @param checkTime момент времени, на который требуется получить статус сертификата, если параметр не задан, то по-умолчанию статус формируется на текущий момент
     * @return статус сертификата на момент checkTime или на текущий момент
     * @throws OcspException
     */
    public OcspCheckStatus getCertStatus(String surname, String givenname, String docNumber, String birthDay, Calendar checkTime) throws OcspException {

        try {

            // Все параметры поиска обязательны
            if (surname == null || surname.isEmpty() || givenname == null || givenname.isEmpty() || docNumber == null || docNumber.isEmpty() || birthDay == null || birthDay.isEmpty()) {
                throw new OcspException(OcspError.BAD_PARAM, "ФИО, номер документа и дата рождения - обязательные параметры поиска сертификата");
            }

            byte[] temporaryHashData = new byte[]{0x2A};

            OcspRequest ocspRequest = new OcspRequest();
            ocspRequest.setVersion(0);

            OcspCertRequest ocspCertReq = new OcspCertRequest(new OcspCertID(new AlgorithmIdentifier(CryptoAlgorithm.GostR341194), temporaryHashData, temporaryHashData, temporaryHashData));

            X509Extensions extensions = new X509Extensions();

            X509Name searchSubject = new X509Name();
            searchSubject.setAttributeValue(NameAttributeType.Surname, surname);
            searchSubject.setAttributeValue(NameAttributeType.GivenName, givenname);
            searchSubject.setAttributeValue(NameAttributeType.DocumentNumber, docNumber);
            searchSubject.setAttributeValue(NameAttributeType.BirthDate, birthDay);

            extensions.setExtensionValue(ExtensionType.OwnerInformation, false, searchSubject);

            // Пакуем дату, на которую нужно получить статус сертификата если она задана, иначе по умолчанию статус сертификата выдаётся на момент запроса
            if (checkTime != null) {
                extensions.setExtensionValue(ExtensionType.OcspCheckTime, false, checkTime);
            }

            extensions.setExtensionValue(ExtensionType.OcspRequestGuid, false, UUID.randomUUID().toString());
            extensions.setExtensionValue(ExtensionType.OcspRequestPerson, false, _RUID);

            ocspCertReq.setExtensions(extensions);

            ocspRequest.getCertRequestList().add(ocspCertReq);

            HttpURLConnection connection = (HttpURLConnection) new URL(_url).openConnection();

            if (_timeout > 2000) {
                connection.setConnectTimeout(_timeout);
                connection.setReadTimeout(_timeout);
            }

            connection.setRequestProperty("Accept-Charset", "UTF-8");
            connection.setRequestProperty("Content-Type", "application/ocsp-request");
            connection.setDoOutput(true);
            connection.getOutputStream().write(ocspRequest.asn1Encode());

            InputStreamInfo inputStreamInfo = new InputStreamInfo(connection);

            if (!inputStreamInfo.getStatus()) {
                String errorInfo = new String(inputStreamInfo.getData(), Charset.forName("UTF-8"));
                throw new OcspException(OcspError.COMMON_ERROR, errorInfo);
            }

            OcspResponse ocspResponse = new OcspResponse(inputStreamInfo.getData());
            if (!checkOcspResponseSignature(ocspResponse)) {
                throw new OcspException(OcspError.COMMON_ERROR, "Подпись ответа OCSP сервера не прошла проверку");
            }

            switch (ocspResponse.getStatus()) {

                case Successful:
                    // Проверяем какой вариант ответа
                    switch (ocspResponse.getResponseType()) {
                        case BasicResponse:

                            OcspBasicResponse basicResponse = (OcspBasicResponse) ocspResponse.getResponse();
                            if (basicResponse == null) {
                                throw new OcspException(OcspError.BASIC_RESPONSE_ABSENT);
                            }
                            // Извлекаем единичный ответ
                            for (OcspSingleResponse singleResponse : basicResponse.getResponses()) {
                                return new OcspCheckStatus(singleResponse.getCertStatus(), singleResponse.getRevocationReason(), singleResponse.getRevocationTime());
                            }
                            break;

                        default:
                            throw new OcspException(OcspError.BAD_FORMAT);
                    }
                    break;
                default:
                    throw new OcspException(ocspResponse.getStatus());
            }

        } catch (OcspException ocspEx) {
            throw ocspEx;
        } catch (Exception ex) {
            throw new OcspException(OcspError.COMMON_ERROR, "Ошибка при получении статуса сертификата: " + ex.getMessage(), ex);
        }

        return null;
    }

    /**
     * Метод предназначен для получения статуса сертификата по данным владельца сертификата
     *
     * @param surname     Фамилия
     * @param givenname   Имя и отчество
     * @param docNumber   Номер документа, подтверждающего личность
     * @param birthDay    Дата рождения
     *
     * @return текущий статус сертификата
     * @throws OcspException
     */
    public OcspCheckStatus getCertStatus(String surname, String givenname, String docNumber, String birthDay) throws OcspException{
        return getCertStatus(surname, givenname, docNumber, birthDay, null);
    }

    private OcspCertificate parseOcspResponse(OcspResponse ocspResponse) throws OcspException {
        if (!checkOcspResponseSignature(ocspResponse)) {
            throw new OcspException(OcspError.COMMON_ERROR, "Подпись ответа OCSP сервера не прошла проверку");
        }
        try {
            switch (ocspResponse.getStatus()) {

                case Successful:
                    // Проверяем какой вариант ответа
                    switch (ocspResponse.getResponseType()) {
                        case BasicResponse:

                            OcspBasicResponse basicResponse = (OcspBasicResponse) ocspResponse.getResponse();
                            if (basicResponse == null) {
                                throw new OcspException(OcspError.BASIC_RESPONSE_ABSENT);
                            }
                            // Извлекаем единичный ответ
                            OcspCheckStatus currentCheckStatus = null;
                            RegistryInCryptoNet registryInCryptoNet = RegistryInCryptoNet.NotRegister;

                            List<Certificate> certList = new ArrayList<>();
                            BicryptCertificate bicryptCert = null;

                            for (OcspSingleResponse singleResponse : basicResponse.getResponses()) {

                                currentCheckStatus = new OcspCheckStatus(singleResponse.getCertStatus(), singleResponse.getRevocationReason(), singleResponse.getRevocationTime());

                                X509Extensions respExtensions = singleResponse.getExtensions();

                                if (respExtensions != null) {

                                    final Object certExtension = respExtensions.getExtensionValue(ExtensionType.StoreCertificates);
                                    if (certExtension != null) {

                                        final StoreCertificates storeCerts = (StoreCertificates) certExtension;

                                        for (StoreCertificate storeCert : storeCerts) {

                                            // Сертификаты X509 собираются в список, сертификат Бикрипт сохраняется отдельно
                                            if (storeCert.getType() == OcspRequestCertificateType.X509 || storeCert.getType() == OcspRequestCertificateType.Qualified || storeCert.getType() == OcspRequestCertificateType.NotQualified) {
                                                    certList.add(new Certificate(storeCert.getEncodedCertificate()));
                                            } else {
                                                if (storeCert.getType() == OcspRequestCertificateType.Bicrypt) {
                                                    bicryptCert = new BicryptCertificate(storeCert.getEncodedCertificate());
                                                }
                                            }

                                        }
                                    }

                                    final Object cnRegistryExtension = respExtensions.getExtensionValue(ExtensionType.OcspCheckCryptoNetRegistry);
                                    if (cnRegistryExtension != null) {
                                        registryInCryptoNet = ((OcspCheckCryptoNetRegistry) cnRegistryExtension).getRegistryInCryptoNet();
                                    }

                                }

                            } // for singleResponse

                            if (!certList.isEmpty()) {
                                return new OcspCertificate(certList, currentCheckStatus, registryInCryptoNet);
                            } else{
                                if (bicryptCert != null) {
                                    return new OcspCertificate(bicryptCert, currentCheckStatus, registryInCryptoNet );
                                } else {
                                    throw new OcspException(OcspError.CERT_NOT_FOUND);
                                }
                            }

                        default:
                            throw new OcspException(OcspError.BAD_FORMAT);
                    }
                default:
                    throw new OcspException(ocspResponse.getStatus());
            }

        } catch (Asn1Exception asn1Ex) {
            throw new OcspException(OcspError.COMMON_ERROR, asn1Ex.getMessage(), asn1Ex);
        } catch (BicryptException bcryEx) {
            throw new OcspException(OcspError.COMMON_ERROR, bcryEx.getMessage(), bcryEx);
        }
    }

    /**
     * Метод поиска сертификата по идентификатору Бикрипт, искать можно как Бикрипт сертификаты, так и X509
     *
     * @param bicryptIdentifier идентификатор Бикрипт, по которому производится поиск
     * @param certType          тип сертификата: Бикрипт или X509
     * @param restricts необязательный параметр, в котором можно задать фильтры
     * @return информацию о найденном сертификате
     * @throws OcspException
     */
    public OcspCertificate findCertificate(String bicryptIdentifier, OcspRequestCertificateType certType, OcspFilter... restricts) throws OcspException {
        return findCertificate(bicryptIdentifier, certType, null, restricts);
    }

    /**
     * Метод поиска сертификата по идентификатору Бикрипт, искать можно как Бикрипт сертификаты, так и X509
     *
     * @param bicryptIdentifier идентификатор Бикрипт, по которому производится поиск
     * @param certType          тип сертификата: Бикрипт или X509
     * @param checkTime         На момент смотрим сертификат либо на указанный либо на текущий момент если не задан
     * @param restricts         необязательный параметр, в котором можно задать фильтры
     * @return информацию о найденном сертификате
     * @throws OcspException
     */
    public OcspCertificate findCertificate(String bicryptIdentifier, OcspRequestCertificateType certType, Calendar checkTime, OcspFilter... restricts) throws OcspException {

        try {
            if (bicryptIdentifier == null || bicryptIdentifier.isEmpty()) {
                throw new OcspException(OcspError.BAD_PARAM, "Не задан способ поиска сертификата");
            }

            byte[] temporaryHashData = new byte[]{0x2A};

            OcspRequest ocspRequest = new OcspRequest();
            ocspRequest.setVersion(0);

            OcspCertRequest ocspCertReq = new OcspCertRequest(new OcspCertID(new AlgorithmIdentifier(CryptoAlgorithm.GostR341194), temporaryHashData, temporaryHashData, temporaryHashData));

            X509Extensions extensions = new X509Extensions();
            extensions.setExtensionValue(ExtensionType.BicryptKeyIdentifier, false, bicryptIdentifier);
            extensions.setExtensionValue(ExtensionType.OcspRequestCertificates, false, certType);

            // Задаем дату
            if (checkTime != null) {
                extensions.setExtensionValue(ExtensionType.OcspCheckTime2, false, new OcspCheckTime2(OcspCheckTimeType.CertainTime, checkTime));
            }

            // Применяем фильтры
            for (OcspFilter ocspFilter : restricts) {

                switch (ocspFilter.getType()) {

                    case BusinessProduct:

                        String bsnProdCode = (String) ocspFilter.getValue();

                        if (bsnProdCode != null && !bsnProdCode.trim().isEmpty()) {
                            extensions.setExtensionValue(ExtensionType.OcspRequestBsnProdCode, false, bsnProdCode);
                        }
                        break;

                    case CryptoNet:

                        // Полезная нагрузка: код крипто-сети и код организации
                        OcspCryptoNet cnInfo = (OcspCryptoNet) ocspFilter.getValue();

                        extensions.setExtensionValue(ExtensionType.OcspCheckCryptoNetRegistry, false, new OcspCheckCryptoNetRegistry(cnInfo.getCryptoNetCode(), cnInfo.getOrganizationCode()));
                        break;

                }
            }

            extensions.setExtensionValue(ExtensionType.OcspRequestGuid, false, UUID.randomUUID().toString());
            extensions.setExtensionValue(ExtensionType.OcspRequestPerson, false, _RUID);

            ocspCertReq.setExtensions(extensions);

            ocspRequest.getCertRequestList().add(ocspCertReq);

            HttpURLConnection connection = (HttpURLConnection) new URL(_url).openConnection();

            connection.setConnectTimeout(_timeout);
            connection.setReadTimeout(_timeout);

            connection.setRequestProperty("Accept-Charset", "UTF-8");
            connection.setRequestProperty("Content-Type", "application/ocsp-request");
            connection.setDoOutput(true);
            connection.getOutputStream().write(ocspRequest.asn1Encode());

            InputStreamInfo inputStreamInfo = new InputStreamInfo(connection);

            if (!inputStreamInfo.getStatus()) {
                String errorInfo = new String(inputStreamInfo.getData(), Charset.forName("UTF-8"));
                throw new OcspException(OcspError.COMMON_ERROR, errorInfo);
            }

            OcspResponse ocspResponse = new OcspResponse(inputStreamInfo.getData());

            return parseOcspResponse(ocspResponse);

        } catch (OcspException ocspEx) {
            throw ocspEx;
        } catch (Exception ex) {
            throw new OcspException(OcspError.COMMON_ERROR, "Ошибка при получении сертификата: " + ex.getMessage());
        }

    }

    /**
     * Метод поиска сертификата X509 по идентификатору Бикрипт
     *
     * @param bicryptIdentifier идентификатор Бикрипт, по которому производится поиск
     * @param restricts необязательный параметр, в котором можно задать фильтры
     * @return информацию о найденном сертификате
     * @throws OcspException
     */
    public OcspCertificate findX509Certificate(String bicryptIdentifier, OcspFilter... restricts) throws OcspException {
        return findCertificate(bicryptIdentifier, OcspRequestCertificateType.X509, restricts);
    }

    /**
     * Метод поиска сертификата Бикрипт по идентификатору Бикрипт
     *
     * @param bicryptIdentifier идентификатор Бикрипт, по которому производится поиск
     * @param restricts необязательный параметр, в котором можно задать фильтры
     * @return информацию о найденном сертификате
     * @throws OcspException
     */
    public OcspCertificate findBicryptCertificate(String bicryptIdentifier, OcspFilter... restricts) throws OcspException {
        return findCertificate(bicryptIdentifier, OcspRequestCertificateType.Bicrypt, restricts);
    }

    /**
     * Метод поиска сертификата Бикрипт по ФИО, Email, СНИЛС или табельному номеру
     *
     * @param fio       ФИО в формате "Фамилия Имя Отчество"
     * @param email     Email (необязательное поле)
     * @param snils     СНИЛС (необязательное поле)
     * @param number    Табельный номер (необязательное поле)
     * @param restricts необязательный параметр, в котором можно задать фильтры
     * @return Информация о найденном сертификате
     * @throws OcspException
     */
    public OcspCertificate findBicryptCertificate(String fio, String email, String snils, String number, OcspFilter... restricts) throws OcspException {
        return findCertificate(fio, email, snils, number, OcspRequestCertificateType.Bicrypt, restricts);
    }

    /**
     * Метод поиска сертификата
     *
     * @param signer    идентификатор сертификата
     * @param certType  тип сертификата: Бикрипт или X509
     * @param checkTime время действия сертификата. Если задано null либо значение не используется, то сертификат
     *                  будет проверен на текущий момент времени.
     * @param restricts дополнительные параметры для поиска сертификата
     * @return информацию о найденном сертификате
     * @throws OcspException
     */
    public OcspCertificate findCertificate(SignerIdentifier signer, OcspRequestCertificateType certType,
                                           Calendar checkTime, OcspFilter... restricts) throws OcspException {

        try {
            if (signer == null) {
                throw new OcspException(OcspError.BAD_PARAM, "Не задан идентификатор сертификата");
            }

            // Временный хеш
            byte[] temporaryHashData = new byte[]{0x2A};

            OcspRequest ocspRequest = new OcspRequest();
            ocspRequest.setVersion(0);

            OcspCertRequest ocspCertReq =
                    new OcspCertRequest(new OcspCertID(new AlgorithmIdentifier(CryptoAlgorithm.GostR341194),
                            temporaryHashData, temporaryHashData, temporaryHashData));

            X509Extensions extensions = new X509Extensions();

            // 1. Subject Key Identifier (OID: 2.5.29.14)
            byte[] ski = signer.getSubjectKeyIdentifier();
            if (ski != null) {
                extensions.setExtensionValue(ExtensionType.SubjectKeyIdentifier, false, ski);
            }
            // 2. Authority Key Identifier (OID: 2.5.29.35)
            if(signer.getIssuer() != null && signer.getSerialNumber() != null) {
                AuthorityKeyIdentifier aki = new AuthorityKeyIdentifier(signer.getSubjectKeyIdentifier(),
                        signer.getIssuer(), signer.getSerialNumber());
                extensions.setExtensionValue(ExtensionType.AuthorityKeyIdentifier, false, aki);
            }

            // 3. Тип сертификата
            extensions.setExtensionValue(ExtensionType.OcspRequestCertificates, false, certType);


            for (OcspFilter ocspFilter : restricts) {

                switch (ocspFilter.getType()) {

                    case BusinessProduct:

                        String bsnProdCode = (String) ocspFilter.getValue();

                        if (bsnProdCode != null && !bsnProdCode.trim().isEmpty()) {
                            extensions.setExtensionValue(ExtensionType.OcspRequestBsnProdCode, false, bsnProdCode);
                        }
                        break;

                    case CryptoNet:

                        // Полезная нагрузка: код крипто-сети и код организации
                        OcspCryptoNet cnInfo = (OcspCryptoNet) ocspFilter.getValue();

                        extensions.setExtensionValue(ExtensionType.OcspCheckCryptoNetRegistry, false,
                                new OcspCheckCryptoNetRegistry(cnInfo.getCryptoNetCode(), cnInfo.getOrganizationCode()));
                        break;

                }
            }

            // Устанавливаем время, для которого будет проверен сертификат
            if (checkTime != null) {
                extensions.setExtensionValue(ExtensionType.OcspCheckTime, false, checkTime);
            }


            extensions.setExtensionValue(ExtensionType.OcspRequestGuid, false, UUID.randomUUID().toString());
            extensions.setExtensionValue(ExtensionType.OcspRequestPerson, false, _RUID);

            ocspCertReq.setExtensions(extensions);

            ocspRequest.getCertRequestList().add(ocspCertReq);

            HttpURLConnection connection = (HttpURLConnection) new URL(_url).openConnection();

            connection.setConnectTimeout(_timeout);
            connection.setReadTimeout(_timeout);

            connection.setRequestProperty("Accept-Charset", "UTF-8");
            connection.setRequestProperty("Content-Type", "application/ocsp-request");
            connection.setDoOutput(true);
            connection.getOutputStream().write(ocspRequest.asn1Encode());

            InputStreamInfo inputStreamInfo = new InputStreamInfo(connection);

            if (!inputStreamInfo.getStatus()) {
                String errorInfo = new String(inputStreamInfo.getData(), Charset.forName("UTF-8"));
                throw new OcspException(OcspError.COMMON_ERROR, errorInfo);
            }

            OcspResponse ocspResponse = new OcspResponse(inputStreamInfo.getData());

            return parseOcspResponse(ocspResponse);

        } catch (OcspException ocspEx) {
            throw ocspEx;
        } catch (Exception ex) {
            throw new OcspException(OcspError.COMMON_ERROR, "Ошибка при получении сертификата: " + ex.getMessage(), ex);
        }
    }

    /**
     * Метод поиска сертификата X509
     *
     * @param signer идентификатор сертификата
     * @param checkTime время действия сертификата. Если задано null либо значение не используется, то сертификат
     *                  будет проверен на текущий момент времени.
     * @param restricts дополнительные параметры для поиска сертификата
     * @return информацию о найденном сертификате
     * @throws OcspException
     */
    public OcspCertificate findX509Certificate(SignerIdentifier signer, Calendar checkTime, OcspFilter... restricts) throws OcspException {
        return findCertificate(signer, OcspRequestCertificateType.X509, checkTime, restricts);
    }

    /**
     * Метод выполняет поиск сертификата X509 по заданным данным
     *
     * @param fio               ФИО владельца сертификата
     * @param email             Email владельца сертификата
     * @param snils             СНИЛС владельца сертификата
     * @param tabNumber         Табельный номер владельца сертификата
     * @param bicryptIdentifier Идентификатор сертификата Бикрипт
     * @param restricts         необязательный параметр, в котором можно задать фильтры
     * @return Сертификат X509 (первый, найденный по заданным идентификаторам)
     * @throws OcspException
     */
    public Certificate findX509CertificateWithIdent(String fio, String email, String snils, String tabNumber, String bicryptIdentifier, OcspFilter... restricts) throws OcspException {

        if (bicryptIdentifier == null || bicryptIdentifier.isEmpty()) {
            throw new OcspException(OcspError.BAD_PARAM, "Не задан обязательный параметр 'Идентификатор Бикрипт'");
        }

        try {

            OcspCertificate ocspCert = findCertificate(fio, email, snils, tabNumber, OcspRequestCertificateType.X509, restricts);

            if (ocspCert.getStatus().getStatus() != OcspCertStatus.Good) {
                throw new OcspException(OcspError.BAD_STATUS, "Сертификат имеет статус отозванного. " + ocspCert.getStatus().getReason().name());
            }

            if (ocspCert.getCertificates() != null) {

                for (Certificate cert : ocspCert.getCertificates()) {

                    if (cert.getBicryptKeyIdentifier() != null && bicryptIdentifier.compareTo(cert.getBicryptKeyIdentifier()) == 0) {
                        return cert;
                    }

                }

            }

            throw new OcspException(OcspError.CERT_NOT_FOUND, "Параметры. ФИО: " + fio + ". Email: " + email + ". " + "СНИЛС: " + snils + ". Табельный номер: " + tabNumber + ". Идентификатор Бикрипт: " + bicryptIdentifier);

        } catch (Asn1Exception asnEx) {
            throw new OcspException(OcspError.CERT_NOT_FOUND, "Ошибка при получении идентификатора Бикрипт из сертификата: " + asnEx.getMessage());
        }
    }

    /**
     * Метод поиска сертификата по ФИО, СНИЛС и Email или по ФИО и табельному номеру.
     *
     * @param fio       ФИО в формате "Фамилия Имя Отчество"
     * @param email     Email (необязательное поле)
     * @param snils     СНИЛС (необязательное поле)
     * @param tabNumber Табельный номер (необязательное поле)
     * @param certType  Тип сертификата
     * @param restricts необязательный параметр, в котором можно задать фильтры
     * @return Информация о найденном сертификате
     * @throws OcspException
     */
    public OcspCertificate findCertificate(String fio, String email, String snils, String tabNumber, OcspRequestCertificateType certType, OcspFilter... restricts) throws OcspException {
        return findCertificate(fio, email, snils, tabNumber, certType, null, restricts);
    }

    /**
     * Метод поиска сертификата по ФИО, СНИЛС и Email или по ФИО и табельному номеру.
     *
     * @param fio       ФИО в формате "Фамилия Имя Отчество"
     * @param email     Email (необязательное поле)
     * @param snils     СНИЛС (необязательное поле)
     * @param tabNumber Табельный номер (необязательное поле)
     * @param certType  Тип сертификата
     * @param checkTime время действия сертификата. Если задано null либо значение не используется, то сертификат
     *                  будет проверен на текущий момент времени.
     * @param restricts необязательный параметр, в котором можно задать фильтры
     * @return Информация о найденном сертификате
     * @throws OcspException
     */
    public OcspCertificate findCertificate(String fio, String email, String snils, String tabNumber, OcspRequestCertificateType certType, Calendar checkTime, OcspFilter... restricts) throws OcspException {

        try {
            if (fio == null || fio.isEmpty()) {
                throw new OcspException(OcspError.BAD_PARAM, "Не задан обязательный параметр ФИО");
            }

            // Если ни один из необязательных параметр не задан, то выкидываем исключение, так как в этом случае имеем неоднозначную выборку
            if ((email == null || email.isEmpty()) && (snils == null || snils.isEmpty()) && (tabNumber == null || tabNumber.isEmpty())  ){
                throw new OcspException(OcspError.BAD_PARAM, "Не задано ни одного дополнительного параметра Email/СНИЛС/Табельный номер");
            }

            // Временный хеш
            byte[] temporaryHashData = new byte[]{0x2A};

            OcspRequest ocspRequest = new OcspRequest();
            ocspRequest.setVersion(0);

            OcspCertRequest ocspCertReq =
                    new OcspCertRequest(new OcspCertID(new AlgorithmIdentifier(CryptoAlgorithm.GostR341194),
                            temporaryHashData, temporaryHashData, temporaryHashData));

            X509Extensions extensions = new X509Extensions();

            X509Name x509NameOwnerInfo = new X509Name();

            // Фамилия и имя с отчеством
            int endSurnameIndex = fio.trim().indexOf(" ");

            if (endSurnameIndex < 0) {
                endSurnameIndex = fio.trim().length();
            } else {
                x509NameOwnerInfo.add(NameAttributeType.GivenName, fio.trim().substring(endSurnameIndex).trim());
            }

            String surname = fio.trim().substring(0, endSurnameIndex);
            x509NameOwnerInfo.add(NameAttributeType.Surname, surname);

            if (email != null && !email.isEmpty()) {
                // Email
                x509NameOwnerInfo.add(NameAttributeType.Email, email);
            }

            if (snils != null && !snils.isEmpty()) {
                // Снилс
                x509NameOwnerInfo.add(NameAttributeType.SNILS, snils);
            }

            if (tabNumber != null && !tabNumber.isEmpty()) {
                // Табельный номер
                x509NameOwnerInfo.add(NameAttributeType.SerialNumber, tabNumber);
            }

            extensions.setExtensionValue(ExtensionType.OwnerInformation, false, x509NameOwnerInfo);
            // Устанавливаем тип сертификатов, в котором будем искать необходимый
            extensions.setExtensionValue(ExtensionType.OcspRequestCertificates, false, certType);

            // Установка даты на которую проверяем сертификат
            if (checkTime != null) {
                extensions.setExtensionValue(ExtensionType.OcspCheckTime2, false, new OcspCheckTime2(OcspCheckTimeType.CertainTime, checkTime));
            }

            for (OcspFilter ocspFilter : restricts) {

                switch (ocspFilter.getType()) {

                    case BusinessProduct:

                        String bsnProdCode = (String) ocspFilter.getValue();

                        if (bsnProdCode != null && !bsnProdCode.trim().isEmpty()) {
                            extensions.setExtensionValue(ExtensionType.OcspRequestBsnProdCode, false, bsnProdCode);
                        }
                        break;

                    case CryptoNet:

                        // Полезная нагрузка: код крипто-сети и код организации
                        OcspCryptoNet cnInfo = (OcspCryptoNet) ocspFilter.getValue();

                        extensions.setExtensionValue(ExtensionType.OcspCheckCryptoNetRegistry, false, new OcspCheckCryptoNetRegistry(cnInfo.getCryptoNetCode(), cnInfo.getOrganizationCode()));
                        break;

                }

            }

            extensions.setExtensionValue(ExtensionType.OcspRequestGuid, false, UUID.randomUUID().toString());
            extensions.setExtensionValue(ExtensionType.OcspRequestPerson, false, _RUID);

            ocspCertReq.setExtensions(extensions);

            ocspRequest.getCertRequestList().add(ocspCertReq);

            HttpURLConnection connection = (HttpURLConnection) new URL(_url).openConnection();

            connection.setConnectTimeout(_timeout);
            connection.setReadTimeout(_timeout);

            connection.setRequestProperty("Accept-Charset", "UTF-8");
            connection.setRequestProperty("Content-Type", "application/ocsp-request");
            connection.setDoOutput(true);
            connection.getOutputStream().write(ocspRequest.asn1Encode());

            InputStreamInfo inputStreamInfo = new InputStreamInfo(connection);

            if (!inputStreamInfo.getStatus()) {
                String errorInfo = new String(inputStreamInfo.getData(), Charset.forName("UTF-8"));
                throw new OcspException(OcspError.COMMON_ERROR, errorInfo);
            }

            OcspResponse ocspResponse = new OcspResponse(inputStreamInfo.getData());

            return parseOcspResponse(ocspResponse);

        } catch (OcspException ocspEx) {
            throw ocspEx;

        } catch (Exception ex) {
            throw new OcspException(OcspError.COMMON_ERROR, "Ошибка при получении сертификата: " + ex.getMessage(), ex);
        }

    }

    /**
     * Метод поиска сертификата X509 по заданным данным
     *
     * @param fio       ФИО в формате "Фамилия Имя Отчество"
     * @param email     Email (необязательное поле)
     * @param snils     СНИЛС (необязательное поле)
     * @param tabNumber Табельный номер (необязательное поле)
     * @param restricts необязательный параметр, в котором можно задать фильтры
     * @return Информация о найденном сертификате
     * @throws OcspException
     */
    public OcspCertificate findCertificate(String fio, String email, String snils, String tabNumber, OcspFilter... restricts) throws OcspException {
        return findCertificate(fio, email, snils, tabNumber, OcspRequestCertificateType.X509, restricts);
    }

    /**
     * Метод поиска сертификата X509 по номеру документа, удостоверяющего личность, и дате рождения
     *
     * @param fio         ФИО в формате "Фамилия Имя Отчество"
     * @param docNumber   Номер документа, удостоверяющего личность
     * @param birthDate   Дата рождения
     * @param restricts   необязательный параметр, в котором можно задать фильтры
     * @return Информация о найденном сертификате
     * @throws OcspException
     */
    public OcspCertificate findCertificate(String fio, String docNumber, String birthDate, OcspFilter... restricts) throws OcspException {

        try {

            if (fio == null || fio.isEmpty()) {
                throw new OcspException(OcspError.BAD_PARAM, "Не задан обязательный параметр ФИО");
            }

            if (docNumber == null || docNumber.isEmpty()) {
                throw new OcspException(OcspError.BAD_PARAM, "Не задан обязательный параметр 'номер документа, удостоверяющего личность'");
            }

            if (birthDate == null || birthDate.isEmpty()) {
                throw new OcspException(OcspError.BAD_PARAM, "Не задан обязательный параметр 'дата рождения'");
            }

            // Пустышка
            byte[] temporaryHashData = new byte[]{0x2A};

            OcspRequest ocspRequest = new OcspRequest();
            ocspRequest.setVersion(0);

            OcspCertRequest ocspCertReq =
                    new OcspCertRequest(new OcspCertID(new AlgorithmIdentifier(CryptoAlgorithm.GostR341194),
                            temporaryHashData, temporaryHashData, temporaryHashData));

            X509Extensions extensions = new X509Extensions();

            X509Name x509NameOwnerInfo = new X509Name();

            // Фамилия и имя с отчеством
            int endSurnameIndex = fio.trim().indexOf(" ");

            if (endSurnameIndex < 0) {
                endSurnameIndex = fio.trim().length();
            } else {
                x509NameOwnerInfo.add(NameAttributeType.GivenName, fio.trim().substring(endSurnameIndex).trim());
            }

            String surname = fio.trim().substring(0, endSurnameIndex);
            x509NameOwnerInfo.add(NameAttributeType.Surname, surname);

            // Номер документа, удостоверяющего личность
            x509NameOwnerInfo.add(NameAttributeType.DocumentNumber, docNumber);

            // Дата рождения
            x509NameOwnerInfo.add(NameAttributeType.BirthDate, birthDate);

            extensions.setExtensionValue(ExtensionType.OwnerInformation, false, x509NameOwnerInfo);
            extensions.setExtensionValue(ExtensionType.OcspRequestCertificates, false, OcspRequestCertificateType.X509);

            for (OcspFilter ocspFilter : restricts) {

                switch (ocspFilter.getType()) {

                    case BusinessProduct:

                        String bsnProdCode = (String) ocspFilter.getValue();

                        if (bsnProdCode != null && !bsnProdCode.trim().isEmpty()) {
                            extensions.setExtensionValue(ExtensionType.OcspRequestBsnProdCode, false, bsnProdCode);
                        }
                        break;

                    case CryptoNet:

                        // Полезная нагрузка: код крипто-сети и код организации
                        OcspCryptoNet cnInfo = (OcspCryptoNet) ocspFilter.getValue();

                        extensions.setExtensionValue(ExtensionType.OcspCheckCryptoNetRegistry, false, new OcspCheckCryptoNetRegistry(cnInfo.getCryptoNetCode(), cnInfo.getOrganizationCode()));
                        break;

                }

            }

            extensions.setExtensionValue(ExtensionType.OcspRequestGuid, false, UUID.randomUUID().toString());
            extensions.setExtensionValue(ExtensionType.OcspRequestPerson, false, _RUID);

            ocspCertReq.setExtensions(extensions);

            ocspRequest.getCertRequestList().add(ocspCertReq);

            HttpURLConnection connection = (HttpURLConnection) new URL(_url).openConnection();

            connection.setConnectTimeout(_timeout);
            connection.setReadTimeout(_timeout);

            connection.setRequestProperty("Accept-Charset", "UTF-8");
            connection.setRequestProperty("Content-Type", "application/ocsp-request");
            connection.setDoOutput(true);
            connection.getOutputStream().write(ocspRequest.asn1Encode());

            InputStreamInfo inputStreamInfo = new InputStreamInfo(connection);

            if (!inputStreamInfo.getStatus()) {
                String errorInfo = new String(inputStreamInfo.getData(), Charset.forName("UTF-8"));
                throw new OcspException(OcspError.COMMON_ERROR, errorInfo);
            }

            OcspResponse ocspResponse = new OcspResponse(inputStreamInfo.getData());

            return parseOcspResponse(ocspResponse);

        } catch (OcspException ocspEx) {
            throw ocspEx;
        } catch (Exception ex) {
            throw new OcspException(OcspError.COMMON_ERROR, "Ошибка при получении сертификата: " + ex.getMessage(), ex);
        }


    }

    private RegistryInCryptoNet getCryptoNets(String bicryptIdentifier, Certificate certificate, String organizationCode, String cryptoNetCode, Calendar checkTime) throws OcspException {

        try {

            if ((bicryptIdentifier == null || bicryptIdentifier.isEmpty()) && certificate == null) {
                throw new OcspException(OcspError.BAD_PARAM, "Не задан способ поиска сертификата");
            }

            byte[] temporaryHashData = new byte[]{0x2A};

            OcspRequest ocspRequest = new OcspRequest();
            ocspRequest.setVersion(0);

            OcspCertRequest ocspCertReq = new OcspCertRequest(new OcspCertID(new AlgorithmIdentifier(CryptoAlgorithm.GostR341194), temporaryHashData, temporaryHashData, temporaryHashData));

            X509Extensions extensions = new X509Extensions();

            if (certificate != null) {

                byte[] ski = certificate.getSubjectKeyIdentifier();
                if (ski != null) {
                    extensions.setExtensionValue(ExtensionType.SubjectKeyIdentifier, false, ski);
                }

                AuthorityKeyIdentifier aki = certificate.getAuthorityKeyIdentifier();
                if (aki != null) {
                    extensions.setExtensionValue(ExtensionType.AuthorityKeyIdentifier, false, aki);
                }

                // Бикрипт указанный в параметрах (bicryptIdentifier) покрывает информацию о нем в сертификате
                if (bicryptIdentifier == null || bicryptIdentifier.isEmpty()) {

                    String bicryptIdent = certificate.getBicryptKeyIdentifier();
                    if (bicryptIdent != null) {
                        extensions.setExtensionValue(ExtensionType.BicryptKeyIdentifier, false, bicryptIdent);
                    }
                }

            }

            if (bicryptIdentifier != null && !bicryptIdentifier.isEmpty()) {
                extensions.setExtensionValue(ExtensionType.BicryptKeyIdentifier, false, bicryptIdentifier);
            }

            if (checkTime != null) {
                extensions.setExtensionValue(ExtensionType.OcspCheckTime, false, checkTime);
            }

            // Полезная нагрузка: код крипто-сети и код организации
            extensions.setExtensionValue(ExtensionType.OcspCheckCryptoNetRegistry, false, new OcspCheckCryptoNetRegistry(cryptoNetCode, organizationCode));

            extensions.setExtensionValue(ExtensionType.OcspRequestGuid, false, UUID.randomUUID().toString());

            extensions.setExtensionValue(ExtensionType.OcspRequestPerson, false, _RUID);

            ocspCertReq.setExtensions(extensions);

            ocspRequest.getCertRequestList().add(ocspCertReq);

            HttpURLConnection connection = (HttpURLConnection) new URL(_url).openConnection();

            connection.setConnectTimeout(_timeout);
            connection.setReadTimeout(_timeout);

            connection.setRequestProperty("Accept-Charset", "UTF-8");
            connection.setRequestProperty("Content-Type", "application/ocsp-request");
            connection.setDoOutput(true);
            connection.getOutputStream().write(ocspRequest.asn1Encode());

            InputStreamInfo inputStreamInfo = new InputStreamInfo(connection);

            if (!inputStreamInfo.getStatus()) {
                String errorInfo = new String(inputStreamInfo.getData(), Charset.forName("UTF-8"));
                throw new OcspException(OcspError.COMMON_ERROR, errorInfo);
            }

            OcspResponse ocspResponse = new OcspResponse(inputStreamInfo.getData());
            if (!checkOcspResponseSignature(ocspResponse)) {
                throw new OcspException(OcspError.COMMON_ERROR, "Подпись ответа OCSP сервера не прошла проверку");
            }

            switch (ocspResponse.getStatus()) {

                case Successful:
                    // Проверяем какой вариант ответа
                    switch (ocspResponse.getResponseType()) {
                        case BasicResponse:

                            OcspBasicResponse basicResponse = (OcspBasicResponse) ocspResponse.getResponse();
                            if (basicResponse == null) {
                                throw new OcspException(OcspError.BASIC_RESPONSE_ABSENT);
                            }
                            // Извлекаем единичный ответ
                            for (OcspSingleResponse singleResponse : basicResponse.getResponses()) {

                                X509Extensions respExtensions = singleResponse.getExtensions();

                                if (respExtensions != null) {

                                    // Информация о зарегистрированности сертификата в крипто-сети
                                    final Object cnRegistryExtension = respExtensions.getExtensionValue(ExtensionType.OcspCheckCryptoNetRegistry);

                                    if (cnRegistryExtension != null) {
                                        return ((OcspCheckCryptoNetRegistry) cnRegistryExtension).getRegistryInCryptoNet();
                                    }
                                }

                            } // for singleResponse

                            return null;

                        default:
                            throw new OcspException(OcspError.BAD_FORMAT);
                    }
                default:
                    throw new OcspException(ocspResponse.getStatus());
            }

        } catch (OcspException ocspEx) {
            throw ocspEx;
        } catch (Exception ex) {
            throw new OcspException(OcspError.COMMON_ERROR, "Ошибка при получении данных регистрации сертификата в криптосетях: " + ex.getMessage(), ex);
        }

    }

    /**
     * Метод предназначен для получения данных регистрации сертификата в крипто-сетях
     *
     * @param certificate      сертификат владельца
     * @param organizationCode код организации
     * @param cryptoNetCode    код крипто-сети
     * @param checkTime        момент времени проверки
     * @return информация о регистрации сертификата в крипто-сети
     * @throws OcspException
     */
    public RegistryInCryptoNet getCryptoNets(Certificate certificate, String organizationCode, String cryptoNetCode, Calendar checkTime) throws OcspException {
        return getCryptoNets(null, certificate, organizationCode, cryptoNetCode, checkTime);
    }

    /**
     * Метод предназначен для получения данных регистрации сертификата в крипто-сетях
     *
     * @param certificate      сертификат владельца
     * @param organizationCode код организации
     * @param cryptoNetCode    код крипто-сети
     * @return информация о регистрации сертификата в крипто-сети
     * @throws OcspException
     */
    public RegistryInCryptoNet getCryptoNets(Certificate certificate, String organizationCode, String cryptoNetCode) throws OcspException {
        return getCryptoNets(certificate, organizationCode, cryptoNetCode, null);
    }

    /**
     * Метод предназначен для получения данных регистрации сертификата в крипто-сетях
     *
     *
     * @param bicryptIdentifier ключ Бикрипт сертификата владельца
     * @param organizationCode  код организации
     * @param cryptoNetCode     код крипто-сети
     * @param checkTime         момент времени проверки
     * @return информация о регистрации сертификата в крипто-сети
     * @throws OcspException
     */
    public RegistryInCryptoNet getCryptoNets(String bicryptIdentifier, String organizationCode, String cryptoNetCode, Calendar checkTime) throws OcspException {
        return getCryptoNets(bicryptIdentifier, null, organizationCode, cryptoNetCode, checkTime);
    }

    /**
     * Метод предназначен для получения данных регистрации сертификата в крипто-сетях
     *
     * @param bicryptIdentifier ключ Бикрипт сертификата владельца
     * @param organizationCode  код организации
     * @param cryptoNetCode     код крипто-сети
     * @return информация о регистрации сертификата в крипто-сети
     * @throws OcspException
     */
    public RegistryInCryptoNet getCryptoNets(String bicryptIdentifier, String organizationCode, String cryptoNetCode) throws OcspException {
        return getCryptoNets(bicryptIdentifier, organizationCode, cryptoNetCode, null);
    }

    /**
     * Метод предназначен для проверки нескольких ЭП
     *
     * @param signaturesData список ЭП на проверку
     * @param checkTimeType  определяет, на какое время проверять сертификат
     * @param customTime     пользовательское время проверки. Используется, если checkTimeType = CheckTime.Custom.
     * @param restricts      необязательный параметр, в котором можно задать фильтры
     * @return результат проверки сертификатов
     * @throws OcspException
     */
    public List<OcspCheckFileExtResults> checkMultiply(List<SignatureInfo> signaturesData, CheckTime checkTimeType,
                                                       Calendar customTime, OcspFilter... restricts) throws OcspException {

        if (signaturesData.size() < 1) {
            throw new OcspException(OcspError.BAD_PARAM, "Не указано ни одной ЭП на проверку");
        }

        List<OcspCheckFileExtResults> results = new ArrayList<>();

        HttpURLConnection connection = null;

        try {

            byte[] temporaryHashData = new byte[]{0x2A};

            OcspRequest ocspRequest = new OcspRequest();
            ocspRequest.setVersion(0);

            for (SignatureInfo sigInfo : signaturesData) {

                // В CMS отсутствует алгоритм хеша
                if (sigInfo.getCmsSignedData().getDigestAlgorithms().size() < 1) {
                    throw new OcspException(OcspError.COMMON_ERROR, "В CMS отсутствует алгоритм хеша");
                }

                OcspCertRequest ocspCertReq = new OcspCertRequest(new OcspCertID(new
                        AlgorithmIdentifier(CryptoAlgorithm.GostR341194),
                        temporaryHashData, temporaryHashData,
                        temporaryHashData));

                OcspCheckFile ocspCheckFile;

                // Если данные присутствуют
                if (sigInfo.getContent() != null) {

                    if (sigInfo.getCmsSignedData().getDigestAlgorithms().size() == 1) {

                        switch (sigInfo.getCmsSignedData().getDigestAlgorithms().get(0).getAlgorithm()) {

                            case GostR341194:
                                ocspCheckFile = new OcspCheckFile(temporaryHashData, sigInfo.getCms(),
                                        (new BicryptDigest(DigestParamSet.HASH_GOST3411_1994_256))
                                                .getDigest(sigInfo.getContent()), Collections.emptyList());
                                break;

                            case GostR34112012Short:
                                ocspCheckFile = new OcspCheckFile(temporaryHashData, sigInfo.getCms(), (new
                                        BicryptDigest(DigestParamSet.HASH_GOST3411_2012_256))
                                        .getDigest(sigInfo.getContent()), Collections.emptyList());
                                break;

                            case GostR34112012Long:
                                ocspCheckFile = new OcspCheckFile(temporaryHashData, sigInfo.getCms(), (new
                                        BicryptDigest(DigestParamSet.HASH_GOST3411_2012_512))
                                        .getDigest(sigInfo.getContent()), Collections.emptyList());
                                break;

                            default:
                                ocspCheckFile = new OcspCheckFile(sigInfo.getContent(), sigInfo.getCms(), temporaryHashData, Collections.emptyList());
                                break;
                        } // switch

                    } else {

                        List<OcspCheckFileDigestInfo> digestInfos = new ArrayList<>();

                        for (AlgorithmIdentifier algId : sigInfo.getCmsSignedData().getDigestAlgorithms()) {

                            byte[] digest = temporaryHashData;

                            switch (algId.getAlgorithm()) {

                                case GostR341194:
                                    digest = (new BicryptDigest(DigestParamSet.HASH_GOST3411_1994_256))
                                            .getDigest(sigInfo.getContent());
                                    break;

                                case GostR34112012Short:
                                    digest = (new BicryptDigest(DigestParamSet.HASH_GOST3411_2012_256))
                                            .getDigest(sigInfo.getContent());
                                    break;

                                case GostR34112012Long:
                                    digest = (new BicryptDigest(DigestParamSet.HASH_GOST3411_2012_512))
                                            .getDigest(sigInfo.getContent());
                                    break;
                                default:
                                    break;
                            }

                            digestInfos.add(new OcspCheckFileDigestInfo(algId, digest));

                        }

                        ocspCheckFile = new OcspCheckFile(temporaryHashData, sigInfo.getCms(), temporaryHashData, digestInfos);
                    }

                } else {
                    ocspCheckFile = new OcspCheckFile(temporaryHashData, sigInfo.getCms(), temporaryHashData, Collections.emptyList());
                }

                OcspCheckTime2 ocspCheckTime2;

                switch (checkTimeType) {

                    case Current:
                        ocspCheckTime2 = new OcspCheckTime2(OcspCheckTimeType.Now, Calendar.getInstance());
                        break;

                    case Sign:
                        ocspCheckTime2 = new OcspCheckTime2(OcspCheckTimeType.SignTime, sigInfo.getSignTime());
                        break;

                    case Custom:
                        ocspCheckTime2 = new OcspCheckTime2(OcspCheckTimeType.CertainTime, customTime);
                        break;

                    default:
                        throw new OcspException(OcspError.COMMON_ERROR, "Неизвестный тип времени проверки ЭП");
                }

                X509Extensions extensions = new X509Extensions();

                extensions.setExtensionValue(ExtensionType.OcspCheckTime2, false, ocspCheckTime2);
                extensions.setExtensionValue(ExtensionType.OcspCheckFile, false, ocspCheckFile);

                // Применяем фильтры
                for (OcspFilter ocspFilter : restricts) {

                    switch (ocspFilter.getType()) {

                        case BusinessProduct:
                            // код бизнес-продукта

                            String bsnProdCode = (String) ocspFilter.getValue();

                            if (bsnProdCode != null && !bsnProdCode.trim().isEmpty()) {
                                extensions.setExtensionValue(ExtensionType.OcspRequestBsnProdCode, false, bsnProdCode);
                            }
                            break;

                        case CryptoNet:

                            // Полезная нагрузка: код крипто-сети и код организации
                            OcspCryptoNet cnInfo = (OcspCryptoNet) ocspFilter.getValue();

                            extensions.setExtensionValue(ExtensionType.OcspCheckCryptoNetRegistry, false, new
                                    OcspCheckCryptoNetRegistry(cnInfo
                                    .getCryptoNetCode(), cnInfo.getOrganizationCode()));
                            break;
                    }
                }

                extensions.setExtensionValue(ExtensionType.OcspRequestCertificates, false, OcspRequestCertificateType.X509);
                extensions.setExtensionValue(ExtensionType.OcspRequestDocuments, false, OcspRequestDocumentType.CheckExtendedDoc);

                extensions.setExtensionValue(ExtensionType.OcspRequestGuid, false, UUID.randomUUID().toString());
                extensions.setExtensionValue(ExtensionType.OcspRequestPerson, false, _RUID);

                ocspCertReq.setExtensions(extensions);

                ocspRequest.getCertRequestList().add(ocspCertReq);
            }

            connection = (HttpURLConnection) new URL(_url).openConnection();

            connection.setConnectTimeout(_timeout);
            connection.setReadTimeout(_timeout);

            connection.setRequestProperty("Accept-Charset", "UTF-8");
            connection.setRequestProperty("Content-Type", "application/ocsp-request");
            connection.setDoOutput(true);
            connection.getOutputStream().write(ocspRequest.asn1Encode());

            InputStreamInfo inputStreamInfo = new InputStreamInfo(connection);

            if (!inputStreamInfo.getStatus()) {
                String errorInfo = new String(inputStreamInfo.getData(), Charset.forName("UTF-8"));

                throw new OcspException(OcspError.COMMON_ERROR, errorInfo);
            }

            OcspResponse ocspResponse = new OcspResponse(inputStreamInfo.getData());
            if (!checkOcspResponseSignature(ocspResponse)) {
                throw new OcspException(OcspError.COMMON_ERROR, "Подпись ответа OCSP сервера не прошла проверку");
            }

            switch (ocspResponse.getStatus()) {

                case Successful:

                    switch (ocspResponse.getResponseType()) {
                        case BasicResponse:

                            OcspBasicResponse basicResponse = (OcspBasicResponse) ocspResponse.getResponse();
                            if (basicResponse == null) {
                                throw new OcspException(OcspError.BASIC_RESPONSE_ABSENT);
                            }

                            for (OcspSingleResponse singleResponse : basicResponse.getResponses()) {

                                X509Extensions respExtensions = singleResponse.getExtensions();

                                if (respExtensions != null) {

                                    final Object docExtension = respExtensions.getExtensionValue(ExtensionType.OcspCheckFileExtResult);

                                    if (docExtension != null) {

                                        OcspCheckFileExtResults docsExtension = (OcspCheckFileExtResults) docExtension;

                                        // Интересует регистрация в проверяемой крипто-сети, при списке документов
                                        // изменяется результат только 1-го

                                        final Object cnRegistryExtension = respExtensions.getExtensionValue(ExtensionType.OcspCheckCryptoNetRegistry);

                                        if (cnRegistryExtension != null) {

                                            RegistryInCryptoNet registryInCn = ((OcspCheckCryptoNetRegistry) cnRegistryExtension).getRegistryInCryptoNet();

                                            switch (registryInCn) {

                                                case NotRegister:

                                                    // Сертификат не зарегистрирован в крипто-сети:
                                                    // результат проверки заменяется соответствующим кодом
                                                    if (docsExtension.size() > 0) {
                                                        docsExtension.get(0).setResult(CheckFileResult.CertNoRegistredInCryptoNetToBusinessProduct);
                                                        docsExtension.get(0).setResultDescription(CheckFileResult.CertNoRegistredInCryptoNetToBusinessProduct.description());
                                                    }

                                                    break;

                                                default:
                                                    break;
                                            }
                                        }

                                        results.add(docsExtension);

                                    }
                                }

                            } // for singleResponse
                            break;

                        default:
                            throw new OcspException(OcspError.BAD_FORMAT);
                    }

                    break;

                default:
                    throw new OcspException(ocspResponse.getStatus());
            }

        } catch (OcspException ocspEx) {
            throw ocspEx;
        } catch (Exception ex) {
            throw new OcspException(OcspError.COMMON_ERROR, "Ошибка при проверке ЭП: " + ex.getMessage(), ex);
        } finally {
            // Освобождаем сетевые ресурсы
            if (connection != null) {
                connection.disconnect();
            }
        }

        return results;
    }

    /**
     * Метод предназначен для проверки ЭП
     *
     * @param data           данные, которые проверяются сертификатом. Заполняется, если в sign отсутствуют хеши на данные
     * @param sign           данные подписи (CMS)
     * @param checkTimeObj   время и дата для проверки сертификата
     * @param restricts необязательный параметр, в котором можно задать фильтры
     * @return информация о ЭП и сертификате
     * @throws OcspException
     */
    public OcspCheckFileExtResults check(byte[] data, byte[] sign, OcspCheckTime2 checkTimeObj, OcspFilter... restricts) throws OcspException {

        if (sign == null) {
            throw new OcspException(OcspError.BAD_PARAM, "Не указан обязательный параметр 'sign'");
        }

        HttpURLConnection connection = null;

        try {

            // Пустышка
            byte[] temporaryHashData = new byte[]{0x2A};

            OcspRequest ocspRequest = new OcspRequest();
            ocspRequest.setVersion(0);

            OcspCertRequest ocspCertReq = new OcspCertRequest(new
                    OcspCertID(new AlgorithmIdentifier(CryptoAlgorithm.GostR341194),
                    temporaryHashData, temporaryHashData,
                    temporaryHashData));

            OcspCheckFile ocspCheckFile;
            CmsSignedData cms = null;

            // Если данные присутствуют
            if (data != null) {
                // Если данные длинные, то отправляем хеши, иначе отправляем как есть
                if (data.length > 100) {

                    cms = Helper.getCms(sign);

                    if (cms.getDigestAlgorithms().size() == 1) {
                        switch (cms.getDigestAlgorithms().get(0).getAlgorithm()) {

                            case GostR341194:
                                ocspCheckFile = new OcspCheckFile(temporaryHashData, sign, (new
                                        BicryptDigest(DigestParamSet.HASH_GOST3411_1994_256)).getDigest(data), Collections.emptyList());
                                break;

                            case GostR34112012Short:
                                ocspCheckFile = new OcspCheckFile(temporaryHashData, sign, (new
                                        BicryptDigest(DigestParamSet.HASH_GOST3411_2012_256)).getDigest(data), Collections.emptyList());
                                break;

                            case GostR34112012Long:
                                ocspCheckFile = new OcspCheckFile(temporaryHashData, sign, (new
                                        BicryptDigest(DigestParamSet.HASH_GOST3411_2012_512)).getDigest(data), Collections.emptyList());
                                break;

                            default:
                                ocspCheckFile = new OcspCheckFile(data, sign, temporaryHashData,
                                        Collections.emptyList());
                                break;
                        } // switch
                    } else {

                        List<OcspCheckFileDigestInfo> digestInfos = new ArrayList<>();

                        for (AlgorithmIdentifier algId : cms.getDigestAlgorithms()) {

                            byte[] digest = temporaryHashData;

                            switch (algId.getAlgorithm()) {

                                case GostR341194:
                                    digest = (new BicryptDigest(DigestParamSet.HASH_GOST3411_1994_256)).getDigest(data);
                                    break;

                                case GostR34112012Short:
                                    digest = (new BicryptDigest(DigestParamSet.HASH_GOST3411_2012_256)).getDigest(data);
                                    break;

                                case GostR34112012Long:
                                    digest = (new BicryptDigest(DigestParamSet.HASH_GOST3411_2012_512)).getDigest(data);
                                    break;
                                default:
                                    break;
                            }

                            digestInfos.add(new OcspCheckFileDigestInfo(algId, digest));

                        }

                        ocspCheckFile = new OcspCheckFile(temporaryHashData, sign, temporaryHashData,
                                digestInfos);
                    }

                } else {
                    ocspCheckFile = new OcspCheckFile(data, sign, temporaryHashData,
                            Collections.emptyList());
                }

            } else {
                ocspCheckFile = new OcspCheckFile(temporaryHashData, sign, temporaryHashData,
                        Collections.emptyList());
            }

            X509Extensions extensions = new X509Extensions();

            extensions.setExtensionValue(ExtensionType.OcspCheckTime2, false, checkTimeObj == null ? new
                    OcspCheckTime2(OcspCheckTimeType.Now,
                    Calendar.getInstance()) : checkTimeObj);
            extensions.setExtensionValue(ExtensionType.OcspCheckFile, false, ocspCheckFile);

            // Применяем фильтры
            for (OcspFilter ocspFilter : restricts) {

                switch (ocspFilter.getType()) {

                    case BusinessProduct:
                        // код бизнес-продукта

                        String bsnProdCode = (String) ocspFilter.getValue();

                        if (bsnProdCode != null && !bsnProdCode.trim().isEmpty()) {
                            extensions.setExtensionValue(ExtensionType.OcspRequestBsnProdCode, false, bsnProdCode);
                        }
                        break;

                    case CryptoNet:

                        // Полезная нагрузка: код крипто-сети и код организации
                        OcspCryptoNet cnInfo = (OcspCryptoNet) ocspFilter.getValue();

                        extensions.setExtensionValue(ExtensionType.OcspCheckCryptoNetRegistry, false, new OcspCheckCryptoNetRegistry(cnInfo.getCryptoNetCode(), cnInfo.getOrganizationCode()));
                        break;

                }
            }

            extensions.setExtensionValue(ExtensionType.OcspRequestCertificates, false, OcspRequestCertificateType.X509);
            extensions.setExtensionValue(ExtensionType.OcspRequestDocuments, false, OcspRequestDocumentType.CheckExtendedDoc);

            extensions.setExtensionValue(ExtensionType.OcspRequestGuid, false, UUID.randomUUID().toString());
            extensions.setExtensionValue(ExtensionType.OcspRequestPerson, false, _RUID);

            ocspCertReq.setExtensions(extensions);

            ocspRequest.getCertRequestList().add(ocspCertReq);

            connection = (HttpURLConnection) new URL(_url).openConnection();

            connection.setConnectTimeout(_timeout);
            connection.setReadTimeout(_timeout);

            connection.setRequestProperty("Accept-Charset", "UTF-8");
            connection.setRequestProperty("Content-Type", "application/ocsp-request");
            connection.setDoOutput(true);
            connection.getOutputStream().write(ocspRequest.asn1Encode());

            InputStreamInfo inputStreamInfo = new InputStreamInfo(connection);

            if (!inputStreamInfo.getStatus()) {
                String errorInfo = new String(inputStreamInfo.getData(), Charset.forName("UTF-8"));

                throw new OcspException(OcspError.COMMON_ERROR, errorInfo);
            }

            OcspResponse ocspResponse = new OcspResponse(inputStreamInfo.getData());
            if (!checkOcspResponseSignature(ocspResponse)) {
                throw new OcspException(OcspError.COMMON_ERROR, "Подпись ответа OCSP сервера не прошла проверку");
            }

            switch (ocspResponse.getStatus()) {

                case Successful:

                    switch (ocspResponse.getResponseType()) {
                        case BasicResponse:

                            OcspBasicResponse basicResponse = (OcspBasicResponse) ocspResponse.getResponse();
                            if (basicResponse == null) {
                                throw new OcspException(OcspError.BASIC_RESPONSE_ABSENT);
                            }

                            for (OcspSingleResponse singleResponse : basicResponse.getResponses()) {

                                X509Extensions respExtensions = singleResponse.getExtensions();

                                if (respExtensions != null) {

                                    final Object docExtension = respExtensions.getExtensionValue(ExtensionType.OcspCheckFileExtResult);

                                    if (docExtension != null) {

                                        OcspCheckFileExtResults docsExtension = (OcspCheckFileExtResults) docExtension;

                                        // Интересует регистрация в проверяемой крипто-сети, при списке документов
                                        // изменяется результат только 1-го

                                        final Object cnRegistryExtension = respExtensions.getExtensionValue(ExtensionType.OcspCheckCryptoNetRegistry);

                                        if (cnRegistryExtension != null) {

                                            RegistryInCryptoNet registryInCn = ((OcspCheckCryptoNetRegistry) cnRegistryExtension).getRegistryInCryptoNet();

                                            switch (registryInCn) {

                                                case NotRegister:

                                                    // Сертификат не зарегистрирован в крипто-сети:
                                                    // результат проверки заменяется соответствующим кодом
                                                    if (docsExtension.size() > 0) {
                                                        docsExtension.get(0).setResult(CheckFileResult.CertNoRegistredInCryptoNetToBusinessProduct);
                                                        docsExtension.get(0).setResultDescription(CheckFileResult.CertNoRegistredInCryptoNetToBusinessProduct.description());
                                                    }

                                                    break;

                                                default:
                                                    break;
                                            }
                                        }

                                        return docsExtension;

                                    }

                                }

                            } // for singleResponse
                            break;

                        default:
                            throw new OcspException(OcspError.BAD_FORMAT);
                    }

                    break;

                default:
                    throw new OcspException(ocspResponse.getStatus());
            }

        } catch (OcspException ocspEx) {
            throw ocspEx;
        } catch (Exception ex) {
            throw new OcspException(OcspError.COMMON_ERROR, "Ошибка при проверке ЭП: " + ex.getMessage(), ex);
        } finally {
            // Освобождаем сетевые ресурсы
            if (connection != null) {
                connection.disconnect();
            }
        }

        return null;
    }

    /**
     * Метод предназначен для проверки ЭП на текущий момент
     *
     * @param data данные, которые проверяются сертификатом
     * @param sign данные с ЭП
     * @return информация о ЭП и сертификате
     * @throws OcspException
     */
    public OcspCheckFileExtResults check(byte[] data, byte[] sign) throws OcspException {
        return check(data, sign, new OcspCheckTime2(OcspCheckTimeType.Now, Calendar.getInstance()));
    }

    /**
     * Метод предназначен для проверки ЭП
     *
     * @param sign      данные с ЭП
     * @param checkTime дата проверки
     * @return информация о ЭП и сертификате
     * @throws OcspException
     */
    public OcspCheckFileExtResults check(byte[] sign, Calendar checkTime) throws OcspException {
        return check(null, sign, new OcspCheckTime2(OcspCheckTimeType.CertainTime, checkTime));
    }

    /**
     * Метод предназначен для проверки ЭП на текущий момент
     *
     * @param sign данные подписи (CMS)
     * @return информация о ЭП и сертификате
     * @throws OcspException
     */
    public OcspCheckFileExtResults check(byte[] sign) throws OcspException {
        return check(null, sign);
    }

    /**
     * Метод предназначен для проверки ЭП
     * Дата проверки – на момент создания ЭП
     *
     * @param data данные, которые проверяются сертификатом
     * @param sign данные с ЭП
     * @return информация о ЭП и сертификате
     * @throws OcspException
     */
    public OcspCheckFileExtResults checkForSignTime(byte[] data, byte[] sign) throws OcspException {
        return check(data, sign, new OcspCheckTime2(OcspCheckTimeType.SignTime, Calendar.getInstance()));
    }

    /**
     * Метод предназначен для проверки ЭП
     * Дата проверки – на момент создания ЭП
     *
     * @param sign данные с ЭП
     * @return информация о ЭП и сертификате
     * @throws OcspException
     */
    public OcspCheckFileExtResults checkForSignTime(byte[] sign) throws OcspException {
        return check(null, sign, new OcspCheckTime2(OcspCheckTimeType.SignTime, Calendar.getInstance()));
    }

    private DigestParamSet getDigestParamSet(CryptoAlgorithm alg) throws OcspException {

        switch (alg) {
            case GostR341194:
                return DigestParamSet.HASH_GOST3411_1994_256;

            case GostR34112012Short:
                return DigestParamSet.HASH_GOST3411_2012_256;

            case GostR34112012Long:
                return DigestParamSet.HASH_GOST3411_2012_512;

            default:
                throw new OcspException(OcspError.BAD_PARAM, "Неизвестный алгоритм хеша: " + alg);
        }

    }

    private void getSelfIP() {

        if (!_RUID.isEmpty()) {
            return;
        }

        try {
            _RUID = InetAddress.getLocalHost().getHostAddress();
        } catch (Exception ignored) {
            _RUID = "Undetermined ip by ocsp lib";
        }

    }
}
