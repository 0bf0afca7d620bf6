package kd.epm.epbs.business.model.view.valid;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.exception.KDBizException;

/**
 * Base-service stand-in: the rules for member numbers.
 */
public class MemberSaveValidUtil {

    public static void checkNumber(String number) {
        if (number == null || !number.matches("[A-Za-z0-9_]+")) {
            throw new KDBizException(ResManager.loadKDString("编码只能包含字母、数字和下划线。", "MemberSaveValidUtil_1", "epm-epbs-business"));
        }
    }
}
