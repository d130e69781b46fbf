// Stand-in for the device's Android Keystore ("AndroidKeyStore" provider), which the JVM lacks:
// AES secret keys by alias, made by its KeyGenerator from a KeyGenParameterSpec. The keys live in
// memory, and in the file named by the system property dark.keystore.file when it is set, so that
// a device keeps its keys from one run to the next. Register it with install() before the
// application starts; install() also switches to the keys of the file named then (another device).
package unnamed;

import android.security.keystore.KeyGenParameterSpec;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.security.Key;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public final class DeviceKeyStore extends Provider {
    static final Map<String, SecretKey> KEYS = new ConcurrentHashMap<>();

    public DeviceKeyStore() {
        super("AndroidKeyStore", "1.0", "stand-in for the device's Android Keystore");
        put("KeyStore.AndroidKeyStore", Store.class.getName());
        put("KeyGenerator.AES", Generator.class.getName());
    }

    public static synchronized void install() throws IOException {
        if (Security.getProvider("AndroidKeyStore") == null) Security.addProvider(new DeviceKeyStore());
        KEYS.clear();
        loadKeys();
    }

    static synchronized void loadKeys() throws IOException {
        String path = System.getProperty("dark.keystore.file");
        if (path == null || !new File(path).exists()) return;
        Properties saved = new Properties();
        try (InputStream in = new ByteArrayInputStream(Files.readAllBytes(new File(path).toPath()))) {
            saved.load(in);
        }
        for (String alias : saved.stringPropertyNames()) {
            KEYS.put(alias, new SecretKeySpec(java.util.Base64.getDecoder().decode(saved.getProperty(alias)), "AES"));
        }
    }

    static synchronized void saveKeys() throws IOException {
        String path = System.getProperty("dark.keystore.file");
        if (path == null) return;
        Properties saved = new Properties();
        for (Map.Entry<String, SecretKey> entry : KEYS.entrySet()) {
            saved.setProperty(entry.getKey(), java.util.Base64.getEncoder().encodeToString(entry.getValue().getEncoded()));
        }
        new File(path).getAbsoluteFile().getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(path)) {
            saved.store(out, null);
        }
    }

    public static final class Store extends KeyStoreSpi {
        @Override public Key engineGetKey(String alias, char[] password) { return KEYS.get(alias); }

        @Override public Certificate[] engineGetCertificateChain(String alias) { return null; }

        @Override public Certificate engineGetCertificate(String alias) { return null; }

        @Override public Date engineGetCreationDate(String alias) { return null; }

        @Override public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
            throw new UnsupportedOperationException();
        }

        @Override public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {
            throw new UnsupportedOperationException();
        }

        @Override public void engineSetCertificateEntry(String alias, Certificate cert) {
            throw new UnsupportedOperationException();
        }

        @Override public void engineDeleteEntry(String alias) throws java.security.KeyStoreException {
            KEYS.remove(alias);
            try {
                saveKeys();
            } catch (IOException e) {
                throw new java.security.KeyStoreException(e);
            }
        }

        @Override public Enumeration<String> engineAliases() { return Collections.enumeration(KEYS.keySet()); }

        @Override public boolean engineContainsAlias(String alias) { return KEYS.containsKey(alias); }

        @Override public int engineSize() { return KEYS.size(); }

        @Override public boolean engineIsKeyEntry(String alias) { return KEYS.containsKey(alias); }

        @Override public boolean engineIsCertificateEntry(String alias) { return false; }

        @Override public String engineGetCertificateAlias(Certificate cert) { return null; }

        @Override public void engineStore(OutputStream stream, char[] password) {
            throw new UnsupportedOperationException();
        }

        /**
         * Takes any stream and ignores it, while the Android Keystore needs load(null) and rejects
         * a stream.
         */
        @Override public void engineLoad(InputStream stream, char[] password) {}
    }

    public static final class Generator extends KeyGeneratorSpi {
        private KeyGenParameterSpec spec;
        private SecureRandom random = new SecureRandom();

        @Override protected void engineInit(SecureRandom random) {
            throw new UnsupportedOperationException("KeyGenParameterSpec required");
        }

        @Override protected void engineInit(AlgorithmParameterSpec params, SecureRandom random) {
            // Any other spec type fails here with ClassCastException, where the Android Keystore
            // throws InvalidAlgorithmParameterException. Only the key size and alias are used, so
            // the spec's purposes and modes are never checked.
            spec = (KeyGenParameterSpec) params;
            if (random != null) this.random = random;
        }

        @Override protected void engineInit(int keySize, SecureRandom random) {
            throw new UnsupportedOperationException("KeyGenParameterSpec required");
        }

        @Override protected SecretKey engineGenerateKey() {
            // A spec with no key size set gives -1 and fails here, where the Android Keystore
            // makes a 128-bit AES key by default.
            byte[] bytes = new byte[spec.getKeySize() / 8];
            random.nextBytes(bytes);
            // A plain SecretKeySpec gives its bytes from getEncoded, which saveKeys writes to the
            // file; keys from the Android Keystore return null there.
            SecretKey key = new SecretKeySpec(bytes, "AES");
            KEYS.put(spec.getKeystoreAlias(), key);
            try {
                saveKeys();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return key;
        }
    }
}
