// Build step run by Maven (exec-maven-plugin, generate-sources) as `java tools/AndroidPrep.java [--exclude a.kt,b.kt]`.
// Maven puts no AAR on a class path, so this unpacks the AARs that maven-dependency-plugin copied to target/aar
// (main ones into target/classes, test-only ones into target/test-classes), makes R classes and resources.ap_
// with Debian's aapt, writes Robolectric's test_config.properties, and lists the Kotlin files with their
// expect/actual fragments (common: src/commonMain/kotlin; android: src/main/java and stubs/) in target/kotlin-mpp.args.
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Drives the build prep in a fixed order: each AAR is unpacked once, then aapt runs over all the
 * extracted resources, then the Robolectric config is written, and last the Kotlin fragment
 * arguments are built. The loop in main gathers the resource folders and manifest packages that
 * aapt needs, so aapt can only run after every AAR has been seen. All output paths come from
 * TARGET, and the config file points at the resources.ap_ that aapt writes.
 */
public class AndroidPrep {
    /**
     * Resolved against the working directory, so the tool must run from the project root, as must
     * the relative src/ and stubs paths used below.
     */
    static final Path TARGET = Paths.get("target").toAbsolutePath();
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";

    public static void main(String[] args) throws Exception {
        Set<String> excluded = new HashSet<>();
        // A trailing --exclude with no value is ignored; paths are made absolute and normalized so
        // they compare equal to the strings kt produces.
        for (int i = 0; i + 1 < args.length; i++)
            if (args[i].equals("--exclude"))
                for (String s : args[i + 1].split(",")) if (!s.isBlank()) excluded.add(Paths.get(s.trim()).toAbsolutePath().normalize().toString());
        Set<String> mainAars = names(TARGET.resolve("aar/main"));
        List<Path> resDirs = new ArrayList<>();
        Set<String> packages = new TreeSet<>();
        for (String aar : names(TARGET.resolve("aar/all"))) {
            // An AAR found in aar/all but not in aar/main is test-only; e.g. all={a.aar,b.aar},
            // main={a.aar} sends a to classes and b to test-classes.
            Path out = TARGET.resolve(mainAars.contains(aar) ? "classes" : "test-classes");
            Path x = TARGET.resolve("aar-x").resolve(aar);
            // The marker is created only after a full unpack, so an interrupted run leaves no
            // marker and the AAR is unpacked again next time.
            if (!Files.exists(x.resolve(".done"))) unpack(TARGET.resolve("aar/all").resolve(aar), x, out, aar);
            if (Files.isDirectory(x.resolve("res"))) resDirs.add(x.resolve("res"));
            Path manifest = x.resolve("AndroidManifest.xml");
            if (Files.exists(manifest)) {
                // Only the first package attribute is taken; the app's own package is skipped
                // because the config below names it as the custom package.
                Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
                if (m.find() && !m.group(1).equals("org.soldavel.elevators")) packages.add(m.group(1));
            }
        }
        aapt(resDirs, packages);
        Path config = TARGET.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_merged_manifest=" + Paths.get("src/main/AndroidManifest.xml").toAbsolutePath()
                + "\nandroid_resource_apk=" + TARGET.resolve("resources.ap_")
                + "\nandroid_custom_package=org.soldavel.elevators\n");
        kotlinArgs(excluded);
    }

    /**
     * Returns only .aar file names, sorted; a missing folder gives an empty set, so with no
     * aar/main every AAR counts as test-only.
     */
    static Set<String> names(Path dir) throws IOException {
        if (!Files.isDirectory(dir)) return new TreeSet<>();
        try (Stream<Path> s = Files.list(dir)) {
            return s.map(p -> p.getFileName().toString()).filter(n -> n.endsWith(".aar")).collect(Collectors.toCollection(TreeSet::new));
        }
    }

    // Unzips an AAR to x, and its classes.jar and libs/*.jar into out; each .kotlin_module gets a name of its own,
    // so that one library's module file doesn't hide another's top-level functions from kotlinc.
    static void unpack(Path aar, Path x, Path out, String aarName) throws IOException {
        Files.createDirectories(x);
        try (ZipInputStream zin = new ZipInputStream(Files.newInputStream(aar))) {
            for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
                String n = e.getName();
                if (e.isDirectory()) continue;
                if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                    // The nested jar is read into memory because its entries must be read through
                    // a second ZipInputStream; e.g. core.aar with libs/x.jar gives prefix
                    // "core__libs_x.jar".
                    jar(new ByteArrayInputStream(zin.readAllBytes()), out, aarName.replace(".aar", "") + "__" + n.replace('/', '_'));
                } else if (n.startsWith("res/") || n.equals("AndroidManifest.xml")) {
                    byte[] data = zin.readAllBytes();
                    // Only resource XML is rewritten; the manifest is copied as is.
                    if (n.startsWith("res/") && n.endsWith(".xml")) data = fixXml(new String(data, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
                    Path p = x.resolve(n);
                    Files.createDirectories(p.getParent());
                    Files.write(p, data);
                }
            }
        }
        Files.createFile(x.resolve(".done"));
    }

    static void jar(InputStream in, Path out, String prefix) throws IOException {
        try (ZipInputStream zin = new ZipInputStream(in)) {
            for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
                String n = e.getName();
                // Module descriptors and multi-release copies are skipped so they don't land among
                // the plain classes.
                if (e.isDirectory() || n.equals("module-info.class") || n.startsWith("META-INF/versions/")) continue;
                // substring(9) drops "META-INF/"; e.g. META-INF/core.kotlin_module from prefix
                // core__classes.jar becomes META-INF/core__classes.jar__core.kotlin_module.
                if (n.startsWith("META-INF/") && n.endsWith(".kotlin_module")) n = "META-INF/" + prefix + "__" + n.substring(9).replace('/', '_');
                Path p = out.resolve(n);
                Files.createDirectories(p.getParent());
                // Same-named classes from later jars overwrite earlier ones, in sorted AAR order.
                Files.copy(zin, p, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    // aapt v1 rejects <id name="x"/> in values, and the API 29 framework has no android:lStar (only used for tints).
    static String fixXml(String s) {
        // E.g. <id name="foo"/> becomes <item type="id" name="foo"/>; lStar attributes and their
        // declarations are removed.
        return s.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>")
                .replaceAll("\\s+android:lStar=\"[^\"]*\"", "").replaceAll("<attr name=\"android:lStar\"\\s*/>", "");
    }

    static void aapt(List<Path> resDirs, Set<String> packages) throws Exception {
        Path gen = TARGET.resolve("generated-sources/r");
        Files.createDirectories(gen);
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
                "-M", "src/main/AndroidManifest.xml", "-I", FRAMEWORK, "-J", gen.toString(),
                "-F", TARGET.resolve("resources.ap_").toString(), "-S", "src/main/res"));
        for (Path r : resDirs) { cmd.add("-S"); cmd.add(r.toString()); }
        cmd.add("--extra-packages");
        // Package names are joined with ':' in sorted TreeSet order.
        cmd.add(String.join(":", packages));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // inheritIO shows aapt's output in the Maven log; a non-zero exit stops the build.
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");
    }

    // kotlin-maven-plugin compiles whole source folders, so the files in the build are linked into target/kotlin-src
    // (under their paths in the repo), and the fragments name those links.
    static void kotlinArgs(Set<String> excluded) throws IOException {
        Path src = TARGET.resolve("kotlin-src");
        // Deleting in reverse order removes children before their folders; File.delete removes a
        // symlink itself, not its target. This cleanup is needed because createSymbolicLink fails
        // on an existing link.
        if (Files.exists(src)) try (Stream<Path> s = Files.walk(src)) {
            s.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        }
        Path root = Paths.get("").toAbsolutePath();
        List<String> common = link(kt(Paths.get("src/commonMain/kotlin"), excluded), root, src);
        List<String> android = kt(Paths.get("src/main/java"), excluded);
        android.addAll(kt(Paths.get("stubs"), excluded));
        android = link(android, root, src);
        List<String> lines = new ArrayList<>(List.of("-Xmulti-platform", "-Xfragments=common,android", "-Xfragment-refines=android:common"));
        // E.g.
        // -Xfragment-sources=common:/p/target/kotlin-src/src/commonMain/kotlin/A.kt,android:/p/target/kotlin-src/src/main/java/B.kt.
        lines.add("-Xfragment-sources=" + Stream.concat(common.stream().map(f -> "common:" + f), android.stream().map(f -> "android:" + f)).collect(Collectors.joining(",")));
        Files.writeString(TARGET.resolve("kotlin-mpp.args"), String.join("\n", lines) + "\n");
    }

    static List<String> link(List<String> files, Path root, Path src) throws IOException {
        List<String> links = new ArrayList<>();
        for (String f : files) {
            // E.g. root /p and file /p/src/main/java/x/B.kt give the link
            // /p/target/kotlin-src/src/main/java/x/B.kt.
            Path l = src.resolve(root.relativize(Paths.get(f)));
            Files.createDirectories(l.getParent());
            Files.createSymbolicLink(l, Paths.get(f));
            links.add(l.toString());
        }
        return links;
    }

    static List<String> kt(Path dir, Set<String> excluded) throws IOException {
        if (!Files.isDirectory(dir)) return new ArrayList<>();
        try (Stream<Path> s = Files.walk(dir)) {
            // Paths are made absolute and normalized so they match the excluded set; the sort
            // keeps the argument order stable between runs.
            return s.filter(p -> p.toString().endsWith(".kt")).map(p -> p.toAbsolutePath().normalize().toString())
                    .filter(p -> !excluded.contains(p)).sorted().collect(Collectors.toCollection(ArrayList::new));
        }
    }
}
