/*
 * Starts one responder stub for the whole test JVM, on a free loopback port, the first time any
 * test touches this class, and gives each test a client pointed at it. The static block runs once,
 * and any failure there becomes IllegalStateException, so every test that uses the class fails at
 * class initialization. Certificates and other sample bytes are read from the same store the stub
 * serves.
 */
package ru.galtelin.ocsp;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Instant;
import java.util.Calendar;
import java.util.TimeZone;

import com.sun.net.httpserver.HttpServer;

import ru.galtelin.ocsp.stub.OcspResponderStub;
import ru.galtelin.x509.certificate.Certificate;

/**
 * Заглушка OCSP-сервера на образцовом хранилище stubs/store, запущенная в процессе тестов на свободном порту loopback
 */
final class StubStand {

    /**
     * Relative path, so tests must run with the project root as working directory.
     */
    static final Path STORE = Paths.get("stubs", "store");
    static final String BASE_URL;
    /** Сертификат, которым заглушка подписывает ответы */
    static final Certificate RESPONDER;

    static {
        try {
            HttpServer server = OcspResponderStub.start(STORE, 0);
            InetSocketAddress address = server.getAddress();
            // Port 0 lets the system choose, so the real port is read back from the bound address.
            BASE_URL = "http://" + address.getAddress().getHostAddress() + ":" + address.getPort();
            RESPONDER = cert("responder.cer");
        } catch (Exception ex) {
            throw new IllegalStateException(ex);
        }
    }

    private StubStand() {
    }

    static OCSP ocsp() {
        OCSP ocsp = new OCSP(BASE_URL + OcspResponderStub.PATH, 10000);
        ocsp.setRUID("tester");
        // Every client checks response signatures against the stub's own certificate. The rules
        // test shows that without it, or with another certificate, answers are refused.
        ocsp.setResponderCertificate(RESPONDER);
        return ocsp;
    }

    static byte[] read(String file) throws Exception {
        return Files.readAllBytes(STORE.resolve(file));
    }

    static Certificate cert(String file) throws Exception {
        return new Certificate(read(file));
    }

    static Calendar time(String instant) {
        // Instant.parse needs an ISO-8601 instant with a zone designator such as Z. The calendar
        // is set to UTC, so its fields do not depend on the machine's zone.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        calendar.setTimeInMillis(Instant.parse(instant).toEpochMilli());
        return calendar;
    }
}
