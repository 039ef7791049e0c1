package research.ch.cern.unicos.resources;

import java.util.ArrayList;
import java.util.List;

// Stand-in for the host's sub-package reference: a name and a version.
public class Package {
    private final String name;
    private final String version;

    public Package(final String name, final String version) {
        this.name = name;
        this.version = version;
    }

    /** Parses "name:version,...": null or blank gives an empty list. */
    public static List<Package> parseToList(final String text) throws PackageParsingException {
        final List<Package> packages = new ArrayList<>();
        if (text == null || text.isBlank()) {
            return packages;
        }
        for (String item : text.split(",")) {
            if (!item.matches("[^:]+:[^:]+")) {
                throw new PackageParsingException("Not a sub-package name:version: " + item);
            }
            final String[] parts = item.split(":");
            packages.add(new Package(parts[0], parts[1]));
        }
        return packages;
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public static class PackageParsingException extends Exception {
        public PackageParsingException(final String message) {
            super(message);
        }
    }
}
