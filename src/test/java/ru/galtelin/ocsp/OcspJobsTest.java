/*
 * Runs each public lookup and check of the OCSP client against the responder that StubStand starts
 * in-process, and asserts only successful outcomes. Refusals and boundaries are covered by
 * OcspRulesTest. Found certificates are compared as lists of subject key identifiers rendered to
 * strings, so each assertion checks both which store certificates come back and their order. Every
 * test gets a fresh client from ocsp(), so no client setting carries over from one test to
 * another.
 */
package ru.galtelin.ocsp;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static ru.galtelin.ocsp.StubStand.cert;
import static ru.galtelin.ocsp.StubStand.ocsp;
import static ru.galtelin.ocsp.StubStand.read;
import static ru.galtelin.ocsp.StubStand.time;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import ru.galtelin.ocsp.enums.CheckTime;
import ru.galtelin.ocsp.enums.OcspFilterType;
import ru.galtelin.x509.Cms.SignerIdentifier;
import ru.galtelin.x509.Helper;
import ru.galtelin.x509.asn1pars.CheckFileResult;
import ru.galtelin.x509.asn1pars.OcspCertStatus;
import ru.galtelin.x509.asn1pars.OcspCheckTimeType;
import ru.galtelin.x509.certificate.Certificate;
import ru.galtelin.x509.extensions.OcspCheckFileExtResult;
import ru.galtelin.x509.extensions.OcspCheckFileExtResults;
import ru.galtelin.x509.extensions.OcspCheckTime2;
import ru.galtelin.x509.extensions.ReasonCode;
import ru.galtelin.x509.ocsp.OcspRequestCertificateType;
import ru.galtelin.x509.ocsp.RegistryInCryptoNet;

/**
 * Задачи библиотеки, каждая от своего публичного вызова, против заглушки OCSP-сервера
 */
class OcspJobsTest {

    static final String IVANOV = "Иванов Иван Иванович";
    /**
     * Bicrypt key identifiers of two store owners: IVANOV_BICRYPT stays good, and PETROV_BICRYPT
     * becomes revoked at its revocation instant, as statusIsTakenAtCheckTime shows.
     */
    static final String IVANOV_BICRYPT = "0101000001";
    static final String PETROV_BICRYPT = "0101000002";

    /** Идентификаторы ключей найденных сертификатов, в порядке ответа */
    static List<String> skis(OcspCertificate found) {
        // Byte arrays compare by reference, so Arrays.toString turns each identifier into a string
        // that list equality can compare by content. getCertificates is null for a Bicrypt-only
        // answer (see findByBicryptIdentifier), so skis is used only on X.509 results, where that
        // null cannot reach stream().
        return found.getCertificates().stream().map(c -> Arrays.toString(c.getSubjectKeyIdentifier())).collect(Collectors.toList());
    }

    /**
     * Renders a store certificate's key identifier exactly as skis does, so expected and actual
     * lists compare element by element.
     */
    static String ski(String file) throws Exception {
        return Arrays.toString(cert(file).getSubjectKeyIdentifier());
    }

    /**
     * Keeps only the result codes, in the order of the answer, and drops the descriptions.
     */
    static List<CheckFileResult> results(OcspCheckFileExtResults results) {
        return results.stream().map(OcspCheckFileExtResult::getResult).collect(Collectors.toList());
    }

    @Test
    void statusByBicryptIdentifierOrCertificate() throws Exception {
        assertEquals(OcspCertStatus.Good, ocsp().getCertStatus(IVANOV_BICRYPT).getStatus());
        assertEquals(OcspCertStatus.Good, ocsp().getCertStatus(cert("ivanov.cer"), time("2026-03-01T00:00:00Z")).getStatus());
        // No check time is passed here, so the expected Revoked status is taken at the current
        // time.
        assertEquals(OcspCertStatus.Revoked, ocsp().getCertStatus(cert("petrov.cer")).getStatus());
    }

    @Test
    void statusByOwnerData() throws Exception {
        // The expected reason and revocation instant must match the store entry for petrov.cer.
        OcspCheckStatus status = ocsp().getCertStatus("Петров", "Пётр Петрович", "4520654321", "1975-11-03");
        assertEquals(OcspCertStatus.Revoked, status.getStatus());
        assertEquals(ReasonCode.KeyCompromise, status.getReason());
        // Compares epoch milliseconds and not the Calendar objects, because Calendar.equals also
        // compares time zone and other settings, while only the instant matters here.
        assertEquals(time("2026-06-01T00:00:00Z").getTimeInMillis(), status.getRevocationTime().getTimeInMillis());
    }

    @Test
    void findByBicryptIdentifier() throws Exception {
        assertEquals(List.of(ski("ivanov.cer")), skis(ocsp().findX509Certificate(IVANOV_BICRYPT)));
        // The Qualified type and an explicit check time still select the same single certificate.
        assertEquals(List.of(ski("ivanov.cer")), skis(ocsp().findCertificate(IVANOV_BICRYPT, OcspRequestCertificateType.Qualified, time("2026-03-01T00:00:00Z"))));
        OcspCertificate bicrypt = ocsp().findBicryptCertificate(IVANOV_BICRYPT);
        // A Bicrypt search is expected to return no X.509 list, only the Bicrypt certificate,
        // which is compared byte for byte with the store file.
        assertNull(bicrypt.getCertificates());
        assertArrayEquals(read("ivanov.bcr"), bicrypt.getBicryptCertificate().getEncoded());
    }

    @Test
    void findBySignerIdentifier() throws Exception {
        // small.p7s называет подписанта издателем и серийным номером, large.p7s - идентификатором ключа
        SignerIdentifier byIssuer = Helper.getCms(read("small.p7s")).getSigners().get(0);
        SignerIdentifier byKeyId = Helper.getCms(read("large.p7s")).getSigners().get(0);
        // Both forms of signer identifier are expected to resolve to the same store certificate,
        // whether it is matched by issuer and serial number or by key identifier.
        assertEquals(List.of(ski("ivanov.cer")), skis(ocsp().findX509Certificate(byIssuer, null)));
        assertEquals(List.of(ski("ivanov.cer")), skis(ocsp().findCertificate(byKeyId, OcspRequestCertificateType.Qualified, time("2026-03-01T00:00:00Z"))));
    }

    @Test
    void findByNameWithEmailSnilsOrNumber() throws Exception {
        // Name, e-mail and the last argument match two certificates of one owner, so both come
        // back, in store order. Adding the Qualified type on the next call narrows the result to
        // one.
        assertEquals(List.of(ski("ivanov.cer"), ski("ivanov-512.cer")), skis(ocsp().findCertificate(IVANOV, "ivanov@example.ru", null, "1001")));
        assertEquals(List.of(ski("ivanov.cer")), skis(ocsp().findCertificate(IVANOV, null, "11223344595", "1001", OcspRequestCertificateType.Qualified,
                time("2026-03-01T00:00:00Z"))));
        assertArrayEquals(read("ivanov.bcr"), ocsp().findBicryptCertificate(IVANOV, null, "11223344595", null).getBicryptCertificate().getEncoded());
    }

    @Test
    void findX509WithBicryptIdentifier() throws Exception {
        // The search also requires the Bicrypt identifier to match, and it returns a single
        // Certificate instead of an OcspCertificate list.
        Certificate found = ocsp().findX509CertificateWithIdent(IVANOV, "ivanov@example.ru", null, null, IVANOV_BICRYPT);
        assertArrayEquals(cert("ivanov.cer").getSubjectKeyIdentifier(), found.getSubjectKeyIdentifier());
    }

    @Test
    void findByNameDocumentAndBirthDate() throws Exception {
        assertEquals(List.of(ski("petrov.cer")), skis(ocsp().findCertificate("Петров Пётр Петрович", "4520654321", "1975-11-03")));
    }

    @Test
    void registrationInCryptoNet() throws Exception {
        // Organization code comes first, then crypto-net code; OcspRulesTest shows that swapping
        // them gives NotRegister.
        assertEquals(RegistryInCryptoNet.Register, ocsp().getCryptoNets(cert("ivanov.cer"), "7701", "CN-01"));
        assertEquals(RegistryInCryptoNet.Register, ocsp().getCryptoNets(IVANOV_BICRYPT, "7701", "CN-01", time("2026-03-01T00:00:00Z")));
    }

    @Test
    void checkSignature() throws Exception {
        byte[] small = read("small.txt");
        byte[] large = read("large.txt");
        // данные до 100 байт уходят как есть, длинные - хешем, две подписи разных алгоритмов - списком хешей
        assertEquals(List.of(CheckFileResult.SignatureValid), results(ocsp().check(small, read("small.p7s"))));
        // A certain check time and a business-product filter are accepted together with the hash
        // path for long data.
        assertEquals(List.of(CheckFileResult.SignatureValid), results(ocsp().check(large, read("large.p7s"),
                new OcspCheckTime2(OcspCheckTimeType.CertainTime, time("2026-03-01T00:00:00Z")), new OcspFilter(OcspFilterType.BusinessProduct, "BP-01"))));
        // Each signer gets its own result, in signer order, so two signers yield two entries.
        assertEquals(List.of(CheckFileResult.SignatureValid, CheckFileResult.SignatureValid), results(ocsp().check(large, read("two-signers.p7s"))));
        // With an attached signature no separate data is passed; the signed content inside the CMS
        // is checked.
        assertEquals(List.of(CheckFileResult.SignatureValid), results(ocsp().check(read("attached.p7s"))));
        assertEquals(List.of(CheckFileResult.SignatureValid), results(ocsp().check(read("attached.p7s"), time("2026-03-01T00:00:00Z"))));
        // подпись отозванным сертификатом, сделанная до отзыва
        assertEquals(List.of(CheckFileResult.SignatureValid), results(ocsp().checkForSignTime(small, read("revoked.p7s"))));
        // For attached content the sign-time check takes only the signature.
        assertEquals(List.of(CheckFileResult.SignatureValid), results(ocsp().checkForSignTime(read("attached.p7s"))));
        // The description carried in the answer is expected to equal the text that the result code
        // itself supplies.
        assertEquals(CheckFileResult.SignatureValid.description(), ocsp().check(small, read("small.p7s")).get(0).getResultDescription());
    }

    @Test
    void checkSeveralSignatures() throws Exception {
        // Returns one result list per SignatureInfo, in input order. Null data marks the attached
        // signature. CheckTime.Sign with a null time checks each signer at its own signing time,
        // which is why revoked.p7s still passes.
        List<OcspCheckFileExtResults> checked = ocsp().checkMultiply(List.of(
                new SignatureInfo(read("small.txt"), read("revoked.p7s"), null),
                new SignatureInfo(read("large.txt"), read("two-signers.p7s"), null),
                new SignatureInfo(null, read("attached.p7s"), null)), CheckTime.Sign, null);
        assertEquals(List.of(CheckFileResult.SignatureValid), results(checked.get(0)));
        assertEquals(List.of(CheckFileResult.SignatureValid, CheckFileResult.SignatureValid), results(checked.get(1)));
        assertEquals(List.of(CheckFileResult.SignatureValid), results(checked.get(2)));
    }
}
