package kd.bos.db;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.exception.KDBizException;

/**
 * Platform stand-in: database access over one embedded H2 connection. The URL comes from the
 * system property epic.db.url (default: a file database under data/); epic.sql makes the tables
 * on the first connection.
 */
public class DB {

    private static Connection connection;

    public static synchronized Connection getConnection() {
        if (connection == null) {
            try {
                connection = DriverManager.getConnection(System.getProperty("epic.db.url", "jdbc:h2:./data/epic"));
                connection.createStatement().execute("RUNSCRIPT FROM 'classpath:/epic.sql'");
            } catch (SQLException e) {
                throw new KDBizException(e.getMessage());
            }
        }
        return connection;
    }

    /**
     * Prepares the statement and binds the values: booleans as '1'/'0', dates as timestamps,
     * objects as their ids.
     */
    public static PreparedStatement prepare(String sql, Object[] params) throws SQLException {
        PreparedStatement statement = getConnection().prepareStatement(sql);
        for (int i = 0; i < params.length; i++) {
            Object value = params[i];
            if (value instanceof Boolean) {
                value = (Boolean) value ? "1" : "0";
            } else if (value instanceof Date) {
                value = new Timestamp(((Date) value).getTime());
            } else if (value instanceof DynamicObject) {
                value = ((DynamicObject) value).getPkValue();
            }
            statement.setObject(i + 1, value);
        }
        return statement;
    }

    public static void update(String sql, Object... params) {
        executeBatch(null, sql, Collections.singletonList(params));
    }

    /**
     * The route is ignored and every statement goes to the one H2 connection, each row run as its
     * own update, where the platform runs the batch on the database the route names.
     */
    public static void executeBatch(DBRoute route, String sql, List<Object[]> params) {
        for (Object[] row : params) {
            try (PreparedStatement statement = prepare(sql, row)) {
                statement.executeUpdate();
            } catch (SQLException e) {
                throw new KDBizException(e.getMessage());
            }
        }
    }

    public static long genGlobalLongId() {
        try (PreparedStatement statement = prepare("SELECT NEXT VALUE FOR seq_epic_id", new Object[0]);
             ResultSet rs = statement.executeQuery()) {
            rs.next();
            return rs.getLong(1);
        } catch (SQLException e) {
            throw new KDBizException(e.getMessage());
        }
    }
}
