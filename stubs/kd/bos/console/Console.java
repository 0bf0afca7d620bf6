package kd.bos.console;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.operate.OperationResult;
import kd.bos.orm.ORM;
import kd.bos.servicehelper.operation.OperationServiceHelper;

/**
 * Platform stand-in: the console that starts an operation as the platform would.
 * ENTITY OPERATION JSON: save takes an array of objects (references as ids, entries as arrays of
 * objects), any other operation an array of ids. ENTITY list: prints the stored rows.
 */
public class Console {

    public static void main(String[] args) {
        if (args.length < 2 || args.length < 3 && !"list".equals(args[1])) {
            System.err.println("usage: ./epic ENTITY OPERATION JSON | ./epic ENTITY list");
            System.exit(2);
        }
        String entity = args[0];
        try {
            if ("list".equals(args[1])) {
                ORM.query(entity, "SELECT * FROM " + ORM.table(entity) + " ORDER BY 1", new ArrayList<>(), null)
                        .forEach(System.out::println);
                return;
            }
            List<DynamicObject> objects = new ArrayList<>();
            for (JsonElement element : JsonParser.parseString(args[2]).getAsJsonArray()) {
                DynamicObject object = new DynamicObject(entity);
                if (element.isJsonObject()) {
                    read(object, element.getAsJsonObject());
                } else {
                    object.set("id", value(element));
                }
                objects.add(object);
            }
            OperationResult result = OperationServiceHelper.executeOperate(args[1], entity,
                    objects.toArray(new DynamicObject[0]), new OperateOption());
            result.getMessages().forEach(System.out::println);
            System.out.println(result.isSuccess() ? "ok" : "failed");
            for (DynamicObject object : result.getDataEntities()) {
                System.out.println(object);
            }
            if (!result.isSuccess()) {
                System.exit(1);
            }
        } catch (RuntimeException e) {
            System.out.println(e.getMessage());
            System.out.println("failed");
            System.exit(1);
        }
    }

    private static void read(DynamicObject object, JsonObject json) {
        for (Map.Entry<String, JsonElement> property : json.entrySet()) {
            if (property.getValue().isJsonArray()) {
                DynamicObjectCollection rows = object.getDynamicObjectCollection(property.getKey());
                for (JsonElement row : property.getValue().getAsJsonArray()) {
                    read(rows.addNew(), row.getAsJsonObject());
                }
            } else {
                object.set(property.getKey(), value(property.getValue()));
            }
        }
    }

    private static Object value(JsonElement element) {
        if (element.isJsonNull()) {
            return null;
        }
        JsonPrimitive primitive = element.getAsJsonPrimitive();
        if (primitive.isBoolean()) {
            return primitive.getAsBoolean();
        }
        if (primitive.isNumber()) {
            return primitive.getAsBigDecimal().stripTrailingZeros().scale() <= 0 ? (Object) primitive.getAsLong()
                    : primitive.getAsBigDecimal();
        }
        return primitive.getAsString();
    }
}
