/*
 * Runs one request of each kind against an OCSP server and prints each result; the server address
 * is the first argument, or a local endpoint if none is given. The client is set up once, with the
 * value 10000, an RUID and the responder certificate, before any request is made. The stubs/store
 * directory supplies that certificate, the data file and the signature file for the final check.
 */
package ru.galtelin.ocsp.example;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import ru.galtelin.ocsp.OCSP;
import ru.galtelin.ocsp.OcspCertificate;
import ru.galtelin.ocsp.OcspCheckStatus;
import ru.galtelin.x509.certificate.Certificate;
import ru.galtelin.x509.extensions.OcspCheckFileExtResult;

/**
 * Пример работы с библиотекой: статус сертификата, поиск, регистрация в крипто-сети и проверка ЭП
 * на образцовом хранилище заглушки OCSP-сервера (stubs/store)
 */
public final class OcspExample {

    private OcspExample() {
    }

    /**
     * Точка входа
     * @param args адрес сервера OCSP (по умолчанию заглушка на порту 8080)
     * @throws Exception Ошибка запроса
     */
    public static void main(String[] args) throws Exception {
        OCSP ocsp = new OCSP(args.length > 0 ? args[0] : "http://localhost:8080/ocsp", 10000);
        ocsp.setRUID("example");
        Path store = Paths.get("stubs", "store");
        // The responder certificate is parsed as DER; a file that is not an X.509 certificate
        // raises Asn1Exception, which main passes on.
        ocsp.setResponderCertificate(new Certificate(Files.readAllBytes(store.resolve("responder.cer"))));

        OcspCheckStatus status = ocsp.getCertStatus("0101000002");
        System.out.println("Статус 0101000002: " + status.getStatus() + ", причина " + status.getReason() + ", отозван " + status.getRevocationTime().toInstant());

        OcspCertificate found = ocsp.findX509Certificate("0101000001");
        System.out.println("Найдено сертификатов X.509 для 0101000001: " + found.getCertificates().size() + ", статус " + found.getStatus().getStatus());

        System.out.println("Регистрация в крипто-сети 7701/CN-01: " + ocsp.getCryptoNets("0101000001", "7701", "CN-01"));

        // check takes the signed data first and the signature second; one line is printed for each
        // result in the returned collection.
        for (OcspCheckFileExtResult result : ocsp.check(Files.readAllBytes(store.resolve("large.txt")), Files.readAllBytes(store.resolve("two-signers.p7s")))) {
            System.out.println("Проверка ЭП two-signers.p7s: " + result.getResult() + " - " + result.getResultDescription());
        }
    }
}
