package kd.bos.db;

/**
 * Platform stand-in: names a database; every route leads to the one embedded H2 database.
 */
public class DBRoute {

    private final String name;

    private DBRoute(String name) {
        this.name = name;
    }

    public static DBRoute of(String name) {
        return new DBRoute(name);
    }
}
