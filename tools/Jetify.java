// What Gradle's Jetifier does for an AAR built against the old support library: rewrites the
// android.support names that its classes use to their AndroidX names, in place.
// Usage: java -cp asm.jar:asm-commons.jar tools/Jetify.java <classes.jar>
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.Remapper;

import java.nio.file.*;
import java.util.*;
import java.util.zip.*;

public class Jetify {
    /**
     * Keys are internal names with slashes; Fragment has its own entry because it maps to
     * androidx/fragment/app rather than to androidx/core/app like the rest of that package.
     */
    static final Map<String, String> PACKAGES = Map.of(
        "android/support/v4/app/Fragment", "androidx/fragment/app/Fragment",
        "android/support/v4/app/", "androidx/core/app/",
        "android/support/annotation/", "androidx/annotation/");

    public static void main(String[] args) throws Exception {
        Path jar = Paths.get(args[0]);
        Remapper remapper = new Remapper() {
            @Override public String map(String name) {
                // The exact Fragment match is checked before the prefixes, since the v4 app prefix
                // would otherwise send it to androidx/core/app/Fragment.
                if (name.equals("android/support/v4/app/Fragment")) return PACKAGES.get(name);
                // Prefixes are tried in this List's order, as Map.of fixes no iteration order; for
                // example android/support/annotation/NonNull becomes androidx/annotation/NonNull.
                for (String from : List.of("android/support/v4/app/", "android/support/annotation/"))
                    if (name.startsWith(from)) return PACKAGES.get(from) + name.substring(from.length());
                return name;
            }
        };
        // The rewritten jar goes to a temporary file and replaces the input only after every entry
        // is copied, since the input is still being read.
        Path out = Files.createTempFile("jetified", ".jar");
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(jar));
             ZipOutputStream zip = new ZipOutputStream(Files.newOutputStream(out))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                // Reads only the current entry's data; entries other than classes are copied
                // unchanged.
                byte[] bytes = in.readAllBytes();
                if (e.getName().endsWith(".class")) {
                    ClassWriter writer = new ClassWriter(0);
                    new ClassReader(bytes).accept(new ClassRemapper(writer, remapper), 0);
                    bytes = writer.toByteArray();
                }
                // A fresh entry keeps only the name, so the old entry's time and comment are not
                // carried over.
                zip.putNextEntry(new ZipEntry(e.getName()));
                zip.write(bytes);
            }
        }
        Files.move(out, jar, StandardCopyOption.REPLACE_EXISTING);
    }
}
