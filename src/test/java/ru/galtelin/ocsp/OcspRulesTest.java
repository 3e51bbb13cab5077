/*
 * Checks the rules the library tasks rest on: refusal of missing parameters, status taken at the
 * check time, narrowing by business product and crypto net, not-found answers, transport and
 * response-signature failures, and how signature checks report changed data, revoked signers and
 * unregistered signers. Errors are compared through assertError, which matches only the numeric
 * code of the thrown OcspException and ignores its message.
 */
package ru.galtelin.ocsp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static ru.galtelin.ocsp.OcspJobsTest.IVANOV;
import static ru.galtelin.ocsp.OcspJobsTest.IVANOV_BICRYPT;
import static ru.galtelin.ocsp.OcspJobsTest.PETROV_BICRYPT;
import static ru.galtelin.ocsp.OcspJobsTest.results;
import static ru.galtelin.ocsp.OcspJobsTest.ski;
import static ru.galtelin.ocsp.OcspJobsTest.skis;
import static ru.galtelin.ocsp.StubStand.cert;
import static ru.galtelin.ocsp.StubStand.ocsp;
import static ru.galtelin.ocsp.StubStand.read;
import static ru.galtelin.ocsp.StubStand.time;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

import ru.galtelin.crypto.BicryptCertificate;
import ru.galtelin.crypto.exception.BicryptException;
import ru.galtelin.ocsp.enums.CheckTime;
import ru.galtelin.ocsp.enums.OcspFilterType;
import ru.galtelin.ocsp.errorhandling.OcspError;
import ru.galtelin.ocsp.errorhandling.OcspException;
import ru.galtelin.ocsp.stub.OcspResponderStub;
import ru.galtelin.x509.Cms.SignerIdentifier;
import ru.galtelin.x509.asn1pars.CheckFileResult;
import ru.galtelin.x509.asn1pars.OcspCertStatus;
import ru.galtelin.x509.asn1pars.OcspCheckTimeType;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;
import ru.galtelin.x509.certificate.Certificate;
import ru.galtelin.x509.extensions.OcspCheckTime2;
import ru.galtelin.x509.ocsp.OcspRequestCertificateType;
import ru.galtelin.x509.ocsp.OcspResponse;
import ru.galtelin.x509.ocsp.RegistryInCryptoNet;

/**
 * Правила, на которых стоят задачи библиотеки
 */
class OcspRulesTest {

    /**
     * Shared filters: REGISTERED_NET names the organization and crypto-net pair registered for
     * ivanov.cer. OTHER_NET differs only in the net code, so it is expected to report NotRegister.
     */
    static final OcspFilter PRODUCT = new OcspFilter(OcspFilterType.BusinessProduct, "BP-01");
    static final OcspFilter REGISTERED_NET = new OcspFilter(OcspFilterType.CryptoNet, new OcspCryptoNet("7701", "CN-01"));
    static final OcspFilter OTHER_NET = new OcspFilter(OcspFilterType.CryptoNet, new OcspCryptoNet("7701", "CN-99"));

    /**
     * assertThrows fails unless the call throws OcspException or a subclass. The code is then
     * compared as the int from getValue against getError.
     */
    static void assertError(OcspError error, Executable call) {
        assertEquals(error.getValue(), assertThrows(OcspException.class, call).getError());
    }

    @Test
    void everyJobRefusesMissingRequiredParameters() throws Exception {
        // A single client serves every call below, because each call is refused before any answer
        // could change it. An empty string is refused just like null.
        OCSP ocsp = ocsp();
        assertError(OcspError.BAD_PARAM, () -> ocsp.getCertStatus(""));
        assertError(OcspError.BAD_PARAM, () -> ocsp.getCertStatus((Certificate) null));
        assertError(OcspError.BAD_PARAM, () -> ocsp.getCertStatus("Петров", "Пётр Петрович", "", "1975-11-03"));
        assertError(OcspError.BAD_PARAM, () -> ocsp.findCertificate("", OcspRequestCertificateType.X509));
        assertError(OcspError.BAD_PARAM, () -> ocsp.findBicryptCertificate(null));
        assertError(OcspError.BAD_PARAM, () -> ocsp.findX509Certificate((SignerIdentifier) null, null));
        assertError(OcspError.BAD_PARAM, () -> ocsp.findCertificate("", "ivanov@example.ru", null, "1001"));
        // Every optional criterion is empty or null here, so nothing is left to search by besides
        // the name, and the call is refused.
        assertError(OcspError.BAD_PARAM, () -> ocsp.findBicryptCertificate(IVANOV, "", null, ""));
        assertError(OcspError.BAD_PARAM, () -> ocsp.findX509CertificateWithIdent(IVANOV, "ivanov@example.ru", null, null, ""));
        assertError(OcspError.BAD_PARAM, () -> ocsp.findCertificate(IVANOV, "4510123456", ""));
        assertError(OcspError.BAD_PARAM, () -> ocsp.findCertificate(IVANOV, "", "1980-05-12"));
        assertError(OcspError.BAD_PARAM, () -> ocsp.getCryptoNets((String) null, "7701", "CN-01"));
        assertError(OcspError.BAD_PARAM, () -> ocsp.check(read("small.txt"), null, null));
        // An empty list of signatures is refused instead of returning an empty result.
        assertError(OcspError.BAD_PARAM, () -> ocsp.checkMultiply(List.of(), CheckTime.Current, null));
    }

    @Test
    void statusIsTakenAtCheckTime() throws Exception {
        // The revocation boundary is inclusive: one second before the revocation instant the
        // status is Good, and at exactly that instant it is Revoked. This matches the stub, which
        // treats a check time not before revokedAt as revoked.
        assertEquals(OcspCertStatus.Good, ocsp().getCertStatus(PETROV_BICRYPT, time("2026-05-31T23:59:59Z")).getStatus());
        assertEquals(OcspCertStatus.Revoked, ocsp().getCertStatus(PETROV_BICRYPT, time("2026-06-01T00:00:00Z")).getStatus());
        // Without a time the current time applies, and the found certificate is expected to carry
        // Revoked. With an earlier explicit time it carries Good.
        assertEquals(OcspCertStatus.Revoked, ocsp().findX509Certificate(PETROV_BICRYPT).getStatus().getStatus());
        assertEquals(OcspCertStatus.Good, ocsp().findCertificate(PETROV_BICRYPT, OcspRequestCertificateType.X509, time("2026-03-01T00:00:00Z")).getStatus().getStatus());
        // Unlike the list searches, this single-certificate search refuses a revoked certificate
        // with BAD_STATUS instead of returning it.
        assertError(OcspError.BAD_STATUS, () -> ocsp().findX509CertificateWithIdent("Петров Пётр Петрович", "petrov@example.ru", null, null, PETROV_BICRYPT));
    }

    @Test
    void businessProductNarrowsTheSearch() throws Exception {
        // The product code keeps only ivanov.cer out of the two certificates that the unfiltered
        // search in OcspJobsTest returns.
        assertEquals(List.of(ski("ivanov.cer")), skis(ocsp().findCertificate(IVANOV, "ivanov@example.ru", null, "1001", PRODUCT)));
        // A product code made only of a space is expected to act as no filter and give the same
        // result as an unfiltered search.
        assertEquals(List.of(ski("ivanov.cer")), skis(ocsp().findX509Certificate(IVANOV_BICRYPT, new OcspFilter(OcspFilterType.BusinessProduct, " "))));
        // PETROV_BICRYPT has no certificate for this product, so filtering leaves nothing and the
        // search reports not found.
        assertError(OcspError.CERT_NOT_FOUND, () -> ocsp().findX509Certificate(PETROV_BICRYPT, PRODUCT));
    }

    @Test
    void registrationInCryptoNetIsReported() throws Exception {
        assertEquals(RegistryInCryptoNet.NotRegister, ocsp().getCryptoNets(cert("petrov.cer"), "7701", "CN-01"));
        // The stub keys registration as organization code, then net code, so swapped arguments
        // find no registration.
        assertEquals(RegistryInCryptoNet.NotRegister, ocsp().getCryptoNets(IVANOV_BICRYPT, "CN-01", "7701"));
        // The registration answer to a crypto-net filter comes back on the found certificate
        // through getRegistryInCryptoNet.
        assertEquals(RegistryInCryptoNet.Register, ocsp().findX509Certificate(IVANOV_BICRYPT, REGISTERED_NET).getRegistryInCryptoNet());
        assertEquals(RegistryInCryptoNet.NotRegister, ocsp().findX509Certificate(IVANOV_BICRYPT, OTHER_NET).getRegistryInCryptoNet());
    }

    @Test
    void unknownCertificateIsNotFound() throws Exception {
        // An unknown identifier yields an Unknown status instead of an error, while the find calls
        // below throw CERT_NOT_FOUND for the same kind of miss.
        assertEquals(OcspCertStatus.Unknown, ocsp().getCertStatus("9999999999").getStatus());
        assertError(OcspError.CERT_NOT_FOUND, () -> ocsp().findX509Certificate("9999999999"));
        assertError(OcspError.CERT_NOT_FOUND, () -> ocsp().findBicryptCertificate("Петров Пётр Петрович", null, "22334455604", null));
        // у Иванова есть сертификаты, но ни один не несет идентификатор Бикрипт Петрова
        assertError(OcspError.CERT_NOT_FOUND, () -> ocsp().findX509CertificateWithIdent(IVANOV, "ivanov@example.ru", null, null, PETROV_BICRYPT));
    }

    @Test
    void httpErrorOfTheServerReachesTheCaller() {
        // The stub answers any path other than its OCSP path with HTTP 404 and plain text. The
        // client is expected to turn this into COMMON_ERROR whose message includes the requested
        // path.
        OcspException ex = assertThrows(OcspException.class, () -> new OCSP(StubStand.BASE_URL + "/other", 10000).getCertStatus(IVANOV_BICRYPT));
        assertEquals(OcspError.COMMON_ERROR.getValue(), ex.getError());
        assertTrue(ex.getMessage().contains("/other"), ex.getMessage());
    }

    @Test
    void answerNotSignedByTheResponderCertificateIsRefused() throws Exception {
        // A client with no responder certificate set cannot check the response signature and is
        // expected to refuse the answer.
        OCSP unset = new OCSP(StubStand.BASE_URL + OcspResponderStub.PATH, 10000);
        assertError(OcspError.COMMON_ERROR, () -> unset.getCertStatus(IVANOV_BICRYPT));
        OCSP other = ocsp();
        // With a certificate that did not sign the responses, both status and search calls fail
        // alike.
        other.setResponderCertificate(cert("ivanov.cer"));
        assertError(OcspError.COMMON_ERROR, () -> other.getCertStatus(IVANOV_BICRYPT));
        assertError(OcspError.COMMON_ERROR, () -> other.findX509Certificate(IVANOV_BICRYPT));
    }

    @Test
    void changedDataMakesSignatureNotValid() throws Exception {
        byte[] small = read("small.txt");
        byte[] large = read("large.txt");
        // One bit flipped at each end: the first byte of the short data and the last byte of the
        // long data, which OcspJobsTest says goes as a hash, so both paths must detect the change.
        small[0] ^= 1;
        large[large.length - 1] ^= 1;
        assertEquals(List.of(CheckFileResult.SignatureNotValid), results(ocsp().check(small, read("small.p7s"))));
        assertEquals(List.of(CheckFileResult.SignatureNotValid), results(ocsp().check(large, read("large.p7s"))));
        // Both signers of two-signers.p7s cover the same data, so the change invalidates both
        // results.
        assertEquals(List.of(CheckFileResult.SignatureNotValid, CheckFileResult.SignatureNotValid), results(ocsp().check(large, read("two-signers.p7s"))));
    }

    @Test
    void revokedSignerIsReportedAtCheckTime() throws Exception {
        byte[] small = read("small.txt");
        // At the current time the signer of revoked.p7s is revoked. A certain check time before
        // the revocation instant makes the same signature valid.
        assertEquals(List.of(CheckFileResult.CertRevoked), results(ocsp().check(small, read("revoked.p7s"))));
        assertEquals(List.of(CheckFileResult.SignatureValid), results(ocsp().check(small, read("revoked.p7s"),
                new OcspCheckTime2(OcspCheckTimeType.CertainTime, time("2026-03-01T00:00:00Z")))));
        // checkMultiply with CheckTime.Current reports revocation the same way as check.
        assertEquals(List.of(CheckFileResult.CertRevoked), results(ocsp().checkMultiply(
                List.of(new SignatureInfo(small, read("revoked.p7s"), null)), CheckTime.Current, null).get(0)));
    }

    @Test
    void signerNotRegisteredInCryptoNetReplacesFirstResult() throws Exception {
        byte[] small = read("small.txt");
        assertEquals(List.of(CheckFileResult.SignatureValid), results(ocsp().check(small, read("small.p7s"), null, REGISTERED_NET)));
        // A crypto-net filter that does not list the signer replaces the first result, not the
        // whole list.
        assertEquals(List.of(CheckFileResult.CertNoRegistredInCryptoNetToBusinessProduct), results(ocsp().check(small, read("small.p7s"), null, OTHER_NET)));
        // With two signers, only the first result is replaced; the stub reports registration for
        // the first signer alone, so the second keeps SignatureValid.
        assertEquals(List.of(CheckFileResult.CertNoRegistredInCryptoNetToBusinessProduct, CheckFileResult.SignatureValid), results(ocsp().checkMultiply(
                List.of(new SignatureInfo(read("large.txt"), read("two-signers.p7s"), null)), CheckTime.Custom, time("2026-03-01T00:00:00Z"), OTHER_NET).get(0)));
    }

    @Test
    void malformedInputIsRefused() {
        byte[] junk = "не ASN.1".getBytes();
        // Each parser rejects bytes that are not ASN.1 with its own checked exception instead of
        // returning a partly filled object.
        assertThrows(Asn1Exception.class, () -> new SignatureInfo(null, junk, null));
        assertThrows(Asn1Exception.class, () -> new OcspResponse(junk));
        assertThrows(Asn1Exception.class, () -> new Certificate(junk));
        // An empty array is refused as a Bicrypt certificate with BicryptException.
        assertThrows(BicryptException.class, () -> new BicryptCertificate(new byte[0]));
        // длинные данные требуют разбора подписи на стороне клиента
        assertError(OcspError.COMMON_ERROR, () -> ocsp().check(new byte[101], junk, null));
    }
}
