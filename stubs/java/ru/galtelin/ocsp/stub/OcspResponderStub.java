package ru.galtelin.ocsp.stub;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.Security;
import java.security.spec.PKCS8EncodedKeySpec;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1String;
import org.bouncycastle.asn1.cms.Attribute;
import org.bouncycastle.asn1.cms.CMSAttributes;
import org.bouncycastle.asn1.cms.Time;
import org.bouncycastle.asn1.x500.RDN;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.ocsp.BasicOCSPRespBuilder;
import org.bouncycastle.cert.ocsp.CertificateStatus;
import org.bouncycastle.cert.ocsp.OCSPReq;
import org.bouncycastle.cert.ocsp.OCSPResp;
import org.bouncycastle.cert.ocsp.OCSPRespBuilder;
import org.bouncycastle.cert.ocsp.Req;
import org.bouncycastle.cert.ocsp.RespID;
import org.bouncycastle.cert.ocsp.RevokedStatus;
import org.bouncycastle.cert.ocsp.UnknownStatus;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.SignerId;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

import ru.galtelin.x509.asn1pars.CheckFileResult;
import ru.galtelin.x509.asn1pars.OcspCheckFileDigestInfo;
import ru.galtelin.x509.asn1pars.OcspCheckTimeType;
import ru.galtelin.x509.certificate.Certificate;
import ru.galtelin.x509.certificate.ExtensionType;
import ru.galtelin.x509.certificate.NameAttributeType;
import ru.galtelin.x509.certificate.X509Extensions;
import ru.galtelin.x509.certificate.X509Name;
import ru.galtelin.x509.extensions.AuthorityKeyIdentifier;
import ru.galtelin.x509.extensions.OcspCheckFile;
import ru.galtelin.x509.extensions.OcspCheckFileExtResult;
import ru.galtelin.x509.extensions.OcspCheckFileExtResults;
import ru.galtelin.x509.extensions.OcspCheckTime2;
import ru.galtelin.x509.extensions.ReasonCode;
import ru.galtelin.x509.extensions.StoreCertificate;
import ru.galtelin.x509.extensions.StoreCertificates;
import ru.galtelin.x509.ocsp.OcspCheckCryptoNetRegistry;
import ru.galtelin.x509.ocsp.OcspRequestCertificateType;
import ru.galtelin.x509.ocsp.RegistryInCryptoNet;

/**
 * Заглушка OCSP-сервера организации (stand-in): настоящий сервер здесь недоступен.
 * <p>
 * Слушает loopback, принимает POST application/ocsp-request по пути /ocsp и отвечает подписанными
 * BasicOCSPResponse по хранилищу сертификатов: каталогу с файлами сертификатов и описью index.txt
 * (формат описан в её заголовке). Ищет сертификаты по данным запроса, выдает их статус, найденные
 * сертификаты, регистрацию в крипто-сетях и проверяет подписи CMS. Подписывает ответы ключом
 * responder.key сертификата responder.cer из хранилища. OID расширений берутся из {@link ExtensionType}.
 */
public final class OcspResponderStub {

    /** Путь, по которому принимаются запросы */
    public static final String PATH = "/ocsp";

    /** Байт, означающий «не задано» в полях хеша, данных и подписи */
    private static final byte[] NOT_GIVEN = new byte[]{0x2A};

    private final List<Entry> _entries = new ArrayList<Entry>();
    private final ContentSigner _signer;
    private final RespID _respId;

    /**
     * Запись хранилища: сертификат и данные описи
     */
    private static final class Entry {
        OcspRequestCertificateType kind;
        byte[] encoded;
        X509CertificateHolder holder;
        byte[] ski;
        String bicrypt;
        final Map<NameAttributeType, String> owner = new HashMap<NameAttributeType, String>();
        Instant revokedAt;
        ReasonCode reason;
        List<String> products = new ArrayList<String>();
        List<String> cryptoNets = new ArrayList<String>();
    }

    private OcspResponderStub(Path store) throws Exception {
        for (String line : Files.readAllLines(store.resolve("index.txt"), StandardCharsets.UTF_8)) {
            if (line.trim().isEmpty() || line.startsWith("#")) {
                continue;
            }
            Map<String, String> fields = new HashMap<String, String>();
            for (String pair : line.split(";")) {
                int eq = pair.indexOf('=');
                fields.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
            }
            Entry entry = new Entry();
            entry.kind = OcspRequestCertificateType.valueOf(fields.get("kind"));
            entry.encoded = Files.readAllBytes(store.resolve(fields.get("file")));
            if (entry.kind != OcspRequestCertificateType.Bicrypt) {
                Certificate cert = new Certificate(entry.encoded);
                entry.holder = cert.toAsn1();
                entry.ski = cert.getSubjectKeyIdentifier();
                entry.bicrypt = cert.getBicryptKeyIdentifier();
                for (NameAttributeType type : NameAttributeType.values()) {
                    RDN[] rdns = entry.holder.getSubject().getRDNs(new ASN1ObjectIdentifier(type.value()));
                    if (rdns.length > 0) {
                        entry.owner.put(type, ((ASN1String) rdns[0].getFirst().getValue()).getString());
                    }
                }
            }
            entry.bicrypt = fields.getOrDefault("bicrypt", entry.bicrypt);
            for (NameAttributeType type : NameAttributeType.values()) {
                if (fields.containsKey(type.name())) {
                    entry.owner.put(type, fields.get(type.name()));
                }
            }
            if (fields.containsKey("revoked")) {
                String[] revoked = fields.get("revoked").split(" ");
                entry.revokedAt = Instant.parse(revoked[0]);
                entry.reason = ReasonCode.valueOf(revoked[1]);
            }
            entry.products = list(fields.get("products"));
            entry.cryptoNets = list(fields.get("cryptonets"));
            _entries.add(entry);
        }
        _respId = new RespID(new X509CertificateHolder(Files.readAllBytes(store.resolve("responder.cer"))).getSubject());
        PKCS8EncodedKeySpec key = new PKCS8EncodedKeySpec(Files.readAllBytes(store.resolve("responder.key")));
        _signer = new JcaContentSignerBuilder("GOST3411WITHECGOST3410-2012-256").setProvider("BC")
                .build(KeyFactory.getInstance("ECGOST3410-2012", "BC").generatePrivate(key));
    }

    private static List<String> list(String value) {
        return value == null ? new ArrayList<String>() : Arrays.asList(value.split(","));
    }

    /**
     * Запускает заглушку
     * @param store Каталог хранилища
     * @param port Порт на loopback (0 - любой свободный)
     * @return Запущенный сервер
     * @throws Exception Ошибка чтения хранилища или запуска сервера
     */
    public static HttpServer start(Path store, int port) throws Exception {
        if (Security.getProvider(BouncyCastleProvider.PROVIDER_NAME) == null) {
            Security.addProvider(new BouncyCastleProvider());
        }
        OcspResponderStub stub = new OcspResponderStub(store);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", stub::handle);
        server.start();
        return server;
    }

    /**
     * Точка входа
     * @param args порт и каталог хранилища (по умолчанию 8080 и stubs/store)
     * @throws Exception Ошибка запуска
     */
    public static void main(String[] args) throws Exception {
        HttpServer server = start(Paths.get(args.length > 1 ? args[1] : "stubs/store"), args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Заглушка OCSP-сервера: http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort() + PATH);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            // Only POST to /ocsp is served here; every other method or path gets HTTP 404. RFC
            // 6960 also defines OCSP requests sent with GET, which this stub does not accept.
            if (!PATH.equals(exchange.getRequestURI().getPath()) || !"POST".equals(exchange.getRequestMethod())) {
                send(exchange, 404, "text/plain; charset=UTF-8", ("Заглушка OCSP-сервера не обслуживает "
                        + exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath()).getBytes(StandardCharsets.UTF_8));
                return;
            }
            byte[] body = in.readAllBytes();
            List<X509Extensions> requests = new ArrayList<X509Extensions>();
            Req[] singleRequests;
            try {
                singleRequests = new OCSPReq(body).getRequestList();
                for (Req req : singleRequests) {
                    requests.add(X509Extensions.fromAsn1(req.getSingleRequestExtensions()));
                }
            } catch (Exception ex) {
                send(exchange, 200, "application/ocsp-response", new OCSPRespBuilder().build(OCSPRespBuilder.MALFORMED_REQUEST, null).getEncoded());
                return;
            }
            OCSPResp response;
            try {
                BasicOCSPRespBuilder builder = new BasicOCSPRespBuilder(_respId);
                for (int i = 0; i < requests.size(); i++) {
                    X509Extensions request = requests.get(i);
                    System.out.println("Запрос " + request.getExtensionValue(ExtensionType.OcspRequestGuid)
                            + ", лицо: " + request.getExtensionValue(ExtensionType.OcspRequestPerson));
                    X509Extensions answer = new X509Extensions();
                    CertificateStatus status = request.getExtensionValue(ExtensionType.OcspCheckFile) != null
                            ? checkSignature(request, answer) : find(request, answer);
                    builder.addResponse(singleRequests[i].getCertID(), status, new Date(), null, answer.toAsn1());
                }
                response = new OCSPRespBuilder().build(OCSPRespBuilder.SUCCESSFUL, builder.build(_signer, null, new Date()));
            } catch (Exception ex) {
                ex.printStackTrace();
                response = new OCSPRespBuilder().build(OCSPRespBuilder.INTERNAL_ERROR, null);
            }
            send(exchange, 200, "application/ocsp-response", response.getEncoded());
        } catch (Exception ex) {
            ex.printStackTrace();
            send(exchange, 500, "text/plain; charset=UTF-8", String.valueOf(ex.getMessage()).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int code, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * Поиск сертификатов: статус первого найденного, найденные сертификаты и регистрация в крипто-сети
     */
    private CertificateStatus find(X509Extensions request, X509Extensions answer) {
        Instant checkTime = checkTime(request, null);
        List<Entry> found = matches(request);
        if (request.getExtensionValue(ExtensionType.OcspRequestCertificates) != null) {
            StoreCertificates certs = new StoreCertificates();
            for (Entry entry : found) {
                certs.add(new StoreCertificate(entry.kind, entry.encoded));
            }
            answer.setExtensionValue(ExtensionType.StoreCertificates, false, certs);
        }
        Entry first = found.isEmpty() ? null : found.get(0);
        registry(request, answer, first);
        return status(first, checkTime);
    }

    /**
     * Проверка подписи CMS: по результату на каждого подписанта
     */
    private CertificateStatus checkSignature(X509Extensions request, X509Extensions answer) {
        OcspCheckFile file = (OcspCheckFile) request.getExtensionValue(ExtensionType.OcspCheckFile);
        OcspCheckFileExtResults results = new OcspCheckFileExtResults();
        answer.setExtensionValue(ExtensionType.OcspCheckFileExtResult, false, results);
        CMSSignedData cms;
        boolean dataGiven = true;
        try {
            cms = new CMSSignedData(file.getCms());
            if (given(file.getData())) {
                cms = new CMSSignedData(new CMSProcessableByteArray(file.getData()), file.getCms());
            } else if (cms.getSignedContent() == null) {
                Map<ASN1ObjectIdentifier, byte[]> hashes = new HashMap<ASN1ObjectIdentifier, byte[]>();
                if (given(file.getDigest()) && cms.getDigestAlgorithmIDs().size() == 1) {
                    hashes.put(cms.getDigestAlgorithmIDs().iterator().next().getAlgorithm(), file.getDigest());
                }
                for (OcspCheckFileDigestInfo info : file.getDigestInfos()) {
                    if (given(info.getDigest())) {
                        hashes.put(info.getAlgorithm().toAsn1().getAlgorithm(), info.getDigest());
                    }
                }
                dataGiven = !hashes.isEmpty();
                if (dataGiven) {
                    cms = new CMSSignedData(hashes, file.getCms());
                }
            }
        } catch (Exception ex) {
            results.add(new OcspCheckFileExtResult(CheckFileResult.SignatureNotValid, "Подпись не является CMS: " + ex.getMessage()));
            return new UnknownStatus();
        }
        Entry first = null;
        Instant firstTime = null;
        for (SignerInformation signer : cms.getSignerInfos()) {
            Entry entry = entry(signer.getSID());
            Instant checkTime = checkTime(request, signer);
            CheckFileResult result = verify(cms, signer, entry, dataGiven, checkTime);
            results.add(new OcspCheckFileExtResult(result, result.description()));
            if (results.size() == 1) {
                first = entry;
                firstTime = checkTime;
            }
        }
        registry(request, answer, first);
        return status(first, firstTime);
    }

    private static CheckFileResult verify(CMSSignedData cms, SignerInformation signer, Entry entry, boolean dataGiven, Instant checkTime) {
        @SuppressWarnings("unchecked")
        java.util.Collection<X509CertificateHolder> certs = cms.getCertificates().getMatches(signer.getSID());
        X509CertificateHolder cert = !certs.isEmpty() ? certs.iterator().next() : entry != null ? entry.holder : null;
        if (cert == null) {
            return CheckFileResult.CertNotFound;
        }
        if (!dataGiven) {
            return CheckFileResult.DataAbsent;
        }
        try {
            if (!signer.verify(new JcaSimpleSignerInfoVerifierBuilder().setProvider("BC").build(cert))) {
                return CheckFileResult.SignatureNotValid;
            }
        } catch (Exception ex) {
            return CheckFileResult.SignatureNotValid;
        }
        if (entry == null) {
            return CheckFileResult.CertNotFound;
        }
        if (!cert.isValidOn(Date.from(checkTime))) {
            return CheckFileResult.CertNotValidAtCheckTime;
        }
        return revoked(entry, checkTime) ? CheckFileResult.CertRevoked : CheckFileResult.SignatureValid;
    }

    /**
     * Момент проверки: OcspCheckTime, иначе OcspCheckTime2 (для SignTime - атрибут signingTime подписанта)
     */
    private static Instant checkTime(X509Extensions request, SignerInformation signer) {
        Calendar time = (Calendar) request.getExtensionValue(ExtensionType.OcspCheckTime);
        OcspCheckTime2 time2 = (OcspCheckTime2) request.getExtensionValue(ExtensionType.OcspCheckTime2);
        if (time2 != null && time2.getType() != OcspCheckTimeType.Now) {
            time = time2.getTime();
            Attribute signingTime = signer == null || signer.getSignedAttributes() == null ? null : signer.getSignedAttributes().get(CMSAttributes.signingTime);
            if (time2.getType() == OcspCheckTimeType.SignTime && signingTime != null) {
                return Time.getInstance(signingTime.getAttrValues().getObjectAt(0)).getDate().toInstant();
            }
        }
        return time == null ? Instant.now() : time.toInstant();
    }

    private static boolean revoked(Entry entry, Instant checkTime) {
        return entry.revokedAt != null && !checkTime.isBefore(entry.revokedAt);
    }

    private static CertificateStatus status(Entry entry, Instant checkTime) {
        if (entry == null) {
            return new UnknownStatus();
        }
        return revoked(entry, checkTime) ? new RevokedStatus(Date.from(entry.revokedAt), entry.reason.value()) : CertificateStatus.GOOD;
    }

    private static void registry(X509Extensions request, X509Extensions answer, Entry entry) {
        OcspCheckCryptoNetRegistry asked = (OcspCheckCryptoNetRegistry) request.getExtensionValue(ExtensionType.OcspCheckCryptoNetRegistry);
        if (asked == null) {
            return;
        }
        OcspCheckCryptoNetRegistry registry = new OcspCheckCryptoNetRegistry(asked.getCryptoNetCode(), asked.getOrganizationCode());
        boolean registered = entry != null && entry.cryptoNets.contains(asked.getOrganizationCode() + "/" + asked.getCryptoNetCode());
        registry.setRegistryInCryptoNet(registered ? RegistryInCryptoNet.Register : RegistryInCryptoNet.NotRegister);
        answer.setExtensionValue(ExtensionType.OcspCheckCryptoNetRegistry, false, registry);
    }

    /**
     * Сертификат подписанта в хранилище: по идентификатору ключа или издателю и серийному номеру
     */
    private Entry entry(SignerId sid) {
        X509Extensions criteria = new X509Extensions();
        if (sid.getSubjectKeyIdentifier() != null) {
            criteria.setExtensionValue(ExtensionType.SubjectKeyIdentifier, false, sid.getSubjectKeyIdentifier());
        } else {
            criteria.setExtensionValue(ExtensionType.AuthorityKeyIdentifier, false,
                    new AuthorityKeyIdentifier(null, new X509Name(sid.getIssuer()), sid.getSerialNumber()));
        }
        List<Entry> found = matches(criteria);
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * Записи хранилища, данные которых совпадают со всеми переданными признаками поиска
     */
    private List<Entry> matches(X509Extensions request) {
        byte[] ski = (byte[]) request.getExtensionValue(ExtensionType.SubjectKeyIdentifier);
        AuthorityKeyIdentifier aki = (AuthorityKeyIdentifier) request.getExtensionValue(ExtensionType.AuthorityKeyIdentifier);
        boolean byIssuer = aki != null && aki.getIssuer() != null && aki.getSerialNumber() != null;
        String bicrypt = (String) request.getExtensionValue(ExtensionType.BicryptKeyIdentifier);
        X509Name owner = (X509Name) request.getExtensionValue(ExtensionType.OwnerInformation);
        OcspRequestCertificateType kind = (OcspRequestCertificateType) request.getExtensionValue(ExtensionType.OcspRequestCertificates);
        String product = (String) request.getExtensionValue(ExtensionType.OcspRequestBsnProdCode);
        List<Entry> found = new ArrayList<Entry>();
        for (Entry entry : _entries) {
            boolean match = (ski == null || Arrays.equals(ski, entry.ski))
                    && (!byIssuer || entry.holder != null && entry.holder.getIssuer().equals(aki.getIssuer().toAsn1())
                        && entry.holder.getSerialNumber().equals(aki.getSerialNumber()))
                    && (bicrypt == null || bicrypt.equals(entry.bicrypt))
                    && (kind == null || kind == entry.kind || kind == OcspRequestCertificateType.X509 && entry.kind != OcspRequestCertificateType.Bicrypt)
                    && (product == null || entry.products.contains(product));
            for (NameAttributeType type : NameAttributeType.values()) {
                String value = owner == null ? null : owner.getAttributeValue(type);
                match &= value == null || value.equalsIgnoreCase(entry.owner.get(type));
            }
            if (match) {
                found.add(entry);
            }
        }
        return found;
    }

    private static boolean given(byte[] value) {
        return value != null && value.length > 0 && !Arrays.equals(value, NOT_GIVEN);
    }
}
