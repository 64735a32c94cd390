// Build step: SmartRefreshLayout 2 classes name android.support types; this rewrites those
// references to their androidx names in place, for every class file under the given folder.
import java.nio.file.*;
import java.util.*;
import org.objectweb.asm.*;
import org.objectweb.asm.commons.*;

/**
 * The prefix pairs are tried from top to bottom and the first match wins. A full class name must
 * therefore come before any shorter prefix that also covers it, as
 * android/support/v4/view/ViewPager comes before android/support/v4/view/.
 */
public class Rewrite {
    static final String[][] NAMES = {
        {"android/support/annotation/", "androidx/annotation/"},
        {"android/support/design/widget/AppBarLayout", "com/google/android/material/appbar/AppBarLayout"},
        {"android/support/design/widget/CoordinatorLayout", "androidx/coordinatorlayout/widget/CoordinatorLayout"},
        {"android/support/v4/app/", "androidx/fragment/app/"},
        {"android/support/v4/content/ContextCompat", "androidx/core/content/ContextCompat"},
        {"android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager"},
        {"android/support/v4/view/", "androidx/core/view/"},
        {"android/support/v4/widget/NestedScrollView", "androidx/core/widget/NestedScrollView"},
        {"android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView"},
    };

    /**
     * args[0] must name the folder to walk. Each class file under it is overwritten with its
     * rewritten bytes.
     */
    public static void main(String[] args) throws Exception {
        // ASM's Remapper breaks descriptors and signatures into internal class names and passes
        // each one through map. Because of that, a single prefix check here covers fields, methods
        // and generic signatures as well.
        Remapper remapper = new Remapper() {
            @Override
            public String map(String name) {
                for (String[] pair : NAMES) {
                    // Only the matched prefix is swapped and the rest is kept. For example,
                    // android/support/v4/view/ViewCompat becomes androidx/core/view/ViewCompat,
                    // and ViewPager$OnPageChangeListener keeps its $ suffix.
                    if (name.startsWith(pair[0])) return pair[1] + name.substring(pair[0].length());
                }
                return name;
            }
        };
        List<Path> files = new ArrayList<>();
        // All paths are collected into a list before any file is rewritten, so the walk has
        // finished before the writes begin.
        Files.walk(Paths.get(args[0])).filter(p -> p.toString().endsWith(".class")).forEach(files::add);
        for (Path file : files) {
            ClassReader reader = new ClassReader(Files.readAllBytes(file));
            // Flag 0 tells ASM to recompute neither frames nor max stack sizes. The values read
            // from the input are written back as they are, which is enough because only type names
            // change.
            ClassWriter writer = new ClassWriter(0);
            reader.accept(new ClassRemapper(writer, remapper), 0);
            Files.write(file, writer.toByteArray());
        }
    }
}
