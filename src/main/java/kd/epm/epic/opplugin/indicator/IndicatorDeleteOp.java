/*
 * Checks deletes with IndicatorDeleteValidator. When the operation transaction ends, it removes
 * the deleted indicators' documents from the indicator search index. The index removal runs as a
 * task on a shared thread pool, so the operation does not wait for it.
 */
package kd.epm.epic.opplugin.indicator;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.plugin.AbstractOperationServicePlugIn;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.args.EndOperationTransactionArgs;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.epm.epbs.business.es.EsIndexService;
import kd.epm.epbs.common.thread.EpbsThreadPools;
import kd.epm.epic.common.constant.EpicIndexEnum;
import kd.epm.epic.opplugin.indicator.validator.IndicatorDeleteValidator;

public class IndicatorDeleteOp extends AbstractOperationServicePlugIn {

    private static final Log log = LogFactory.getLog(IndicatorDeleteOp.class);

    @Override
    public void onAddValidators(AddValidatorsEventArgs e) {
        super.onAddValidators(e);
        e.addValidator(new IndicatorDeleteValidator());
    }

    @Override
    public void endOperationTransaction(EndOperationTransactionArgs e) {
        super.endOperationTransaction(e);

        DynamicObject[] dataEntities = e.getDataEntities();
        // With no deleted records, no task is queued and the index is left as it is.
        if(dataEntities == null || dataEntities.length == 0) return;

        // Ids are collected as strings on the calling thread before the task is queued, so the
        // task works on this fixed list.
        List<String> deletedIds = Arrays.stream(dataEntities)
                .map(obj -> obj.getString("id"))
                .collect(Collectors.toList());
        // Any exception inside the task is caught and only logged, so an index failure never
        // reaches the delete operation.
        EpbsThreadPools.commonExecute(() -> {
            try {
                String indexName = EpicIndexEnum.INDICATOR.getIndexName();
                EsIndexService.get().deleteDocuments(indexName, deletedIds);
                log.info("指标删除，已从 ES 索引[{}]中删除文档：{}", indexName, deletedIds);
            } catch (Exception ex) {
                log.error("指标删除后同步删除 ES 文档失败", ex);
            }
        });

    }
}
