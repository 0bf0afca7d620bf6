/*
 * Names the search indexes; INDICATOR stands for the index epic_indicator.
 */
package kd.epm.epic.common.constant;

/**
 * 搜索索引
 */
public enum EpicIndexEnum {

    INDICATOR("epic_indicator");

    private final String indexName;

    EpicIndexEnum(String indexName) {
        this.indexName = indexName;
    }

    public String getIndexName() {
        return indexName;
    }

}
