import java.io.IOException;
import java.nio.file.*;
import java.util.*;
import java.util.stream.*;

/**
 * Build step of the app module (run by exec-maven-plugin, JDK only): copies the source roots given
 * after the first two arguments into one folder (the first argument), leaving out each file that the
 * exclusion list (the second argument: one path a line, relative to its source root, # comments)
 * names. kotlinc, kapt and javac all compile that folder, so one list keeps a file out of all three.
 */
public class CopySources {
    public static void main(String[] args) throws IOException {
        Path out = Paths.get(args[0]);
        Set<String> excluded = Files.readAllLines(Paths.get(args[1])).stream()
                .map(l -> l.replaceFirst("#.*", "").trim()).filter(l -> !l.isEmpty()).collect(Collectors.toSet());
        if (Files.exists(out)) {
            try (Stream<Path> s = Files.walk(out)) {
                for (Path p : (Iterable<Path>) s.sorted(Comparator.reverseOrder())::iterator) Files.delete(p);
            }
        }
        for (int i = 2; i < args.length; i++) {
            Path root = Paths.get(args[i]);
            if (!Files.isDirectory(root)) continue;
            List<Path> files;
            try (Stream<Path> s = Files.walk(root)) { files = s.filter(Files::isRegularFile).collect(Collectors.toList()); }
            for (Path f : files) {
                String rel = root.relativize(f).toString().replace('\\', '/');
                if (excluded.contains(rel)) continue;
                Path to = out.resolve(rel);
                Files.createDirectories(to.getParent());
                Files.copy(f, to, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }
}
