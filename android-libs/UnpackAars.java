import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Build step of the android-libs module (run by exec-maven-plugin, JDK only).
 * 1. Unzips every AAR of target/aar-files into target/aars/NAME and explodes its classes.jar and
 *    libs/*.jar (with META-INF/*.kotlin_module) into target/classes, so the AAR classes reach the
 *    class path of the app module.
 * 2. Rewrites the AAR res/ that Debian's aapt (aapt1) can't read as aapt2 writes it.
 * 3. Runs aapt over the app's manifest, res/ and assets (merged with every AAR's assets) with every AAR's res/: the R classes of
 *    the library packages go to target/generated-sources/r, the resource apk to target/res.ap_,
 *    and Robolectric's test_config.properties points at them. The res/ of the built app (apps/APP
 *    NAME, when there is one) comes first, so its lists take the place of the default ones.
 * 4. Links the same way one resource apk per folder of apps/ into target/apps/APP NAME.ap_, for
 *    tests that look at another app's lists.
 * Arguments: target dir, app manifest, app res dir, app assets dir, framework-res.apk, apps dir,
 * app name.
 */
public class UnpackAars {
    public static void main(String[] args) throws Exception {
        Path target = Paths.get(args[0]).toAbsolutePath();
        Path manifest = Paths.get(args[1]).toAbsolutePath();
        Path appRes = Paths.get(args[2]).toAbsolutePath();
        Path assets = Paths.get(args[3]).toAbsolutePath();
        String framework = args[4];
        Path apps = Paths.get(args[5]).toAbsolutePath();
        Path aars = target.resolve("aars"), classes = target.resolve("classes");
        List<String> resArgs = new ArrayList<>(List.of("-S", appRes.toString()));
        List<String> packages = new ArrayList<>();
        // as an APK build does, the app's assets and every AAR's assets go into one folder
        Path mergedAssets = target.resolve("assets");
        deleteTree(mergedAssets);
        copyTree(assets, mergedAssets);
        List<Path> files;
        try (Stream<Path> s = Files.list(target.resolve("aar-files"))) { files = s.sorted().collect(Collectors.toList()); }
        for (Path aar : files) {
            String name = aar.getFileName().toString().replaceFirst("\\.aar$", "");
            Path dir = aars.resolve(name);
            deleteTree(dir);
            unzip(aar, dir, e -> true);
            unzip(dir.resolve("classes.jar"), classes, UnpackAars::keepClass);
            Path libs = dir.resolve("libs");
            if (Files.isDirectory(libs)) {
                try (Stream<Path> s = Files.list(libs)) {
                    for (Path jar : (Iterable<Path>) s::iterator) unzip(jar, classes, UnpackAars::keepClass);
                }
            }
            copyTree(dir.resolve("assets"), mergedAssets);
            Path res = dir.resolve("res");
            if (Files.isDirectory(res) && hasFiles(res)) {
                rewriteRes(res);
                resArgs.add("-S");
                resArgs.add(res.toString());
                Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(dir.resolve("AndroidManifest.xml")));
                if (m.find() && !packages.contains(m.group(1))) packages.add(m.group(1));
            }
        }
        Path gen = target.resolve("generated-sources/r");
        deleteTree(gen);
        Files.createDirectories(gen);
        Path apk = target.resolve("res.ap_");
        List<String> link = List.of("aapt", "package", "-f", "--auto-add-overlay", "-M", manifest.toString(),
                "-I", framework, "--extra-packages", String.join(":", packages));
        List<String> cmd = new ArrayList<>(link);
        cmd.addAll(List.of("-m", "-J", gen.toString(), "-F", apk.toString()));
        if (Files.isDirectory(mergedAssets)) { cmd.add("-A"); cmd.add(mergedAssets.toString()); }
        // aapt's first -S wins: the built app's folder of apps/ lays its lists over res/
        if (Files.isDirectory(apps.resolve(args[6]))) cmd.addAll(List.of("-S", apps.resolve(args[6]).toString()));
        cmd.addAll(resArgs);
        aapt(cmd);
        Path appApks = target.resolve("apps");
        Files.createDirectories(appApks);
        try (Stream<Path> s = Files.list(apps)) {
            for (Path app : (Iterable<Path>) s.sorted()::iterator) {
                // its app_name too, as the build's filter gives it
                Path name = appApks.resolve(app.getFileName() + "-name");
                Files.createDirectories(name.resolve("values"));
                Files.writeString(name.resolve("values/strings.xml"),
                        "<resources><string name=\"app_name\">" + app.getFileName() + "</string></resources>\n");
                List<String> one = new ArrayList<>(link);
                one.addAll(List.of("-F", appApks.resolve(app.getFileName() + ".ap_").toString(), "-S", name.toString(), "-S", app.toString()));
                one.addAll(resArgs);
                aapt(one);
            }
        }
        // android:lStar (API 31) can't be linked, so no color state list here sets it: its styleable
        // index reads app:lStar, as androidx.core does when android:lStar is absent
        try (Stream<Path> s = Files.walk(gen)) {
            for (Path r : (Iterable<Path>) s.filter(f -> f.endsWith("R.java"))::iterator) {
                String text = Files.readString(r);
                Matcher l = Pattern.compile("public static (final )?int ColorStateListItem_lStar = \\d+;").matcher(text);
                if (l.find()) Files.writeString(r, text.replace(l.group(), l.group() + "\n        public static "
                        + (l.group(1) == null ? "" : "final ") + "int ColorStateListItem_android_lStar = ColorStateListItem_lStar;"));
            }
        }
        // the app's own R classes are committed with the ids that public.xml pins
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
        if (m.find()) Files.deleteIfExists(gen.resolve(m.group(1).replace('.', '/')).resolve("R.java"));
        Path config = classes.resolve("com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_merged_manifest=" + manifest + "\nandroid_resource_apk=" + apk
                + "\nandroid_merged_assets=" + mergedAssets + "\n");
    }

    static void aapt(List<String> cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");
    }

    static boolean keepClass(String entry) {
        return entry.endsWith(".class") || entry.endsWith(".kotlin_module")
                || (entry.startsWith("META-INF/services/") && !entry.endsWith("/"));
    }

    static boolean hasFiles(Path dir) throws IOException {
        try (Stream<Path> s = Files.walk(dir)) { return s.anyMatch(Files::isRegularFile); }
    }

    /** aapt1 syntax: <id> tags, android: attrs with a format inside styleables, forward @id references,
     *  <macro>s (put in place of each @macro/ reference), fraction <dimen>s; folders for API 30 and up,
     *  whose framework resources Debian's framework-res.apk (API 29) lacks, are left out. */
    static void rewriteRes(Path res) throws IOException {
        try (Stream<Path> s = Files.list(res)) {
            for (Path d : (Iterable<Path>) s.filter(d -> d.getFileName().toString().matches(".*-v(3\\d|[4-9]\\d)\\b.*"))::iterator) deleteTree(d);
        }
        List<Path> xmls;
        try (Stream<Path> s = Files.walk(res)) { xmls = s.filter(f -> f.toString().endsWith(".xml")).collect(Collectors.toList()); }
        Map<String, String> macros = new HashMap<>();
        Pattern macro = Pattern.compile("\\s*<macro name=\"([^\"]+)\">([^<]*)</macro>"), use = Pattern.compile("@macro/(\\w+)");
        for (Path f : xmls) {
            if (!f.getParent().getFileName().toString().startsWith("values")) continue;
            for (Matcher m = macro.matcher(Files.readString(f)); m.find(); ) macros.put(m.group(1), m.group(2));
        }
        for (Path f : xmls) {
            String text = Files.readString(f), out = macro.matcher(text).replaceAll("");
            while (out.contains("@macro/")) {
                out = use.matcher(out).replaceAll(m -> Matcher.quoteReplacement(macros.get(m.group(1))));
            }
            String folder = f.getParent().getFileName().toString();
            if (folder.startsWith("values")) {
                out = out.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
                out = out.replaceAll("<id name=\"([^\"]+)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>");
                out = out.replaceAll("<dimen name=\"([^\"]+)\">([^<]*%)</dimen>", "<item type=\"dimen\" format=\"fraction\" name=\"$1\">$2</item>");
                out = dedupeStyleables(out.replace("<attr name=\"android:lStar\"/>", ""));
            } else if (folder.startsWith("layout")) {
                out = out.replace("\"@id/", "\"@+id/");
            }
            if (!out.equals(text)) Files.writeString(f, out);
        }
    }

    static String dedupeStyleables(String text) {
        Matcher m = Pattern.compile("(?s)<declare-styleable[^>]*>.*?</declare-styleable>").matcher(text);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            String block = m.group().replaceAll("<attr format=\"[^\"]*\" (name=\"android:[^\"]+\")", "<attr $1")
                    .replaceAll("(<attr name=\"android:[^\"]+\") format=\"[^\"]*\"", "$1");
            Set<String> seen = new HashSet<>();
            Matcher a = Pattern.compile("<attr name=\"([^\"]+)\"\s*/>").matcher(block);
            StringBuilder kept = new StringBuilder();
            while (a.find()) a.appendReplacement(kept, seen.add(a.group(1)) ? "$0" : "");
            a.appendTail(kept);
            m.appendReplacement(sb, Matcher.quoteReplacement(kept.toString()));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    interface EntryFilter { boolean keep(String name); }

    static void unzip(Path zip, Path to, EntryFilter filter) throws IOException {
        if (!Files.exists(zip)) return;
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                if (e.isDirectory() || !filter.keep(e.getName())) continue;
                Path out = to.resolve(e.getName()).normalize();
                if (!out.startsWith(to)) continue;
                Files.createDirectories(out.getParent());
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void copyTree(Path from, Path to) throws IOException {
        if (!Files.isDirectory(from)) return;
        try (Stream<Path> s = Files.walk(from)) {
            for (Path f : (Iterable<Path>) s.filter(Files::isRegularFile)::iterator) {
                Path out = to.resolve(from.relativize(f).toString());
                Files.createDirectories(out.getParent());
                Files.copy(f, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            for (Path p : (Iterable<Path>) s.sorted(Comparator.reverseOrder())::iterator) Files.delete(p);
        }
    }
}
