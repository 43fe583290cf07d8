/*
 * Turns each resolved AAR into plain class files for the build. main walks the system properties
 * whose keys end in ":aar" and opens each file as a zip. From R.txt it collects R fields per
 * manifest package and inner class, and it extracts the jars inside straight into the output
 * folder through unjar. read supplies the manifest and R.txt text, giving an empty string when an
 * entry is absent, which skips the R step for that AAR. After all AARs are read, one R.java per
 * package is written to a temporary source tree, and all of them are compiled in a single javac
 * run into the same output folder.
 */
import javax.tools.ToolProvider;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * Build helper, run by maven-antrun-plugin before javac. javac and surefire do not read AARs, so
 * every AAR that Maven resolved (passed as system properties "group:artifact:aar" = file) gets
 * its classes.jar and libs/*.jar copied into the output folder given as the only argument, and
 * an R class for its manifest package compiled there from its R.txt, with non-final ids.
 */
public class UnpackAars {

    public static void main(String[] args) throws Exception {
        // args[0] must be present; with no argument this throws before any AAR is read.
        Path out = Paths.get(args[0]);
        // package -> R inner class -> field declarations
        Map<String, Map<String, TreeSet<String>>> rClasses = new TreeMap<>();
        for (String key : System.getProperties().stringPropertyNames()) {
            if (!key.endsWith(":aar")) continue;
            try (ZipFile aar = new ZipFile(System.getProperty(key))) {
                String manifest = read(aar, "AndroidManifest.xml");
                // Takes the first package attribute found in the manifest text; without one,
                // pkg.find() fails and no R fields are gathered, but the jars are still unpacked
                // below.
                Matcher pkg = Pattern.compile("package=\"([^\"]+)\"").matcher(manifest);
                String rTxt = read(aar, "R.txt");
                if (pkg.find() && !rTxt.isBlank()) {
                    // Keyed by manifest package, so AARs sharing a package add to one R class; an
                    // identical line from two R.txt files yields one field because the TreeSet
                    // drops duplicates and keeps the rest sorted.
                    Map<String, TreeSet<String>> r = rClasses.computeIfAbsent(pkg.group(1), p -> new TreeMap<>());
                    for (String line : rTxt.split("\n")) {
                        // e.g. "int attr layoutManager 0x7f010000" or "int[] styleable RecyclerView { 0x010100c4 }"
                        String[] f = line.trim().split(" ", 4);
                        // Lines that do not split into four parts, such as blank ones, are
                        // skipped; the limit of 4 keeps everything after the name in f[3], so an
                        // array initializer with spaces stays whole as the field's value.
                        if (f.length == 4) r.computeIfAbsent(f[1], c -> new TreeSet<>())
                                .add("public static " + f[0] + " " + f[2] + " = " + f[3] + ";");
                    }
                }
                for (ZipEntry entry : Collections.list(aar.entries())) {
                    String name = entry.getName();
                    // Only classes.jar at the root and jars directly under libs/ match; jars in
                    // deeper folders are not unpacked.
                    if (name.equals("classes.jar") || name.matches("libs/[^/]+\\.jar")) {
                        unjar(aar.getInputStream(entry), out);
                    }
                }
            }
        }
        // Sources go to a temporary directory, so only the compiled R classes land in out.
        Path src = Files.createTempDirectory("r-classes");
        List<String> javacArgs = new ArrayList<>(List.of("-nowarn", "-d", out.toString()));
        for (Map.Entry<String, Map<String, TreeSet<String>>> r : rClasses.entrySet()) {
            StringBuilder java = new StringBuilder("package " + r.getKey() + ";\npublic final class R {\n");
            for (Map.Entry<String, TreeSet<String>> type : r.getValue().entrySet()) {
                java.append("public static final class ").append(type.getKey()).append(" {\n");
                for (String field : type.getValue()) java.append(field).append('\n');
                java.append("}\n");
            }
            Path file = Files.createDirectories(src.resolve(r.getKey().replace('.', '/'))).resolve("R.java");
            Files.writeString(file, java.append("}\n"));
            javacArgs.add(file.toString());
        }
        // javac runs only when some R class was gathered; a nonzero result stops the build with an
        // exception.
        if (!rClasses.isEmpty() && ToolProvider.getSystemJavaCompiler().run(null, null, null, javacArgs.toArray(new String[0])) != 0) {
            throw new IllegalStateException("R classes did not compile");
        }
    }

    private static String read(ZipFile zip, String name) throws IOException {
        ZipEntry entry = zip.getEntry(name);
        // A missing entry reads as an empty string, which main treats as no manifest package or no
        // R fields.
        if (entry == null) return "";
        try (InputStream in = zip.getInputStream(entry)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static void unjar(InputStream jar, Path out) throws IOException {
        ZipInputStream in = new ZipInputStream(jar);
        for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
            if (entry.isDirectory()) continue;
            Path target = out.resolve(entry.getName());
            Files.createDirectories(target.getParent());
            // Each entry is written to its own path under out, replacing any file an earlier jar
            // put there, so for a class present in two jars the one unpacked later wins.
            Files.copy(in, target, StandardCopyOption.REPLACE_EXISTING);
        }
    }
}
