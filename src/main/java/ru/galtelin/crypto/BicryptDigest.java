package ru.galtelin.crypto;

import org.bouncycastle.crypto.Digest;
import org.bouncycastle.crypto.digests.GOST3411Digest;
import org.bouncycastle.crypto.digests.GOST3411_2012_256Digest;
import org.bouncycastle.crypto.digests.GOST3411_2012_512Digest;

import ru.galtelin.crypto.enums.DigestParamSet;

/**
 * Вычисление хеша по ГОСТ Р 34.11-94 (параметры КриптоПро) и ГОСТ Р 34.11-2012
 */
public class BicryptDigest {

    private final DigestParamSet _paramSet;

    /**
     * Конструктор
     * @param paramSet Алгоритм и набор параметров хеширования
     */
    public BicryptDigest(DigestParamSet paramSet) {
        this._paramSet = paramSet;
    }

    /**
     * Вычисляет хеш данных
     * @param data Данные
     * @return Значение хеша
     */
    public byte[] getDigest(byte[] data) {
        Digest digest;
        switch (_paramSet) {
            case HASH_GOST3411_2012_256:
                digest = new GOST3411_2012_256Digest();
                break;
            case HASH_GOST3411_2012_512:
                digest = new GOST3411_2012_512Digest();
                break;
            default:
                // Набор параметров по умолчанию - id-GostR3411-94-CryptoProParamSet
                digest = new GOST3411Digest();
                break;
        }
        byte[] result = new byte[digest.getDigestSize()];
        digest.update(data, 0, data.length);
        digest.doFinal(result, 0);
        return result;
    }
}
