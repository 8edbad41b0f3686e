/*
 * A predicate that is true for any LiveSourceBean whose source URL equals that of deleteData.
 * Names are ignored, so every entry that shares the URL matches.
 */
package com.lorretec;

import com.github.tvbox.osc.bean.LiveSourceBean;

public final class SourceUrlMatcher extends ArityLambda<Boolean> implements SingleArgFunction<LiveSourceBean, Boolean> {
    public final LiveSourceBean deleteData;

    public SourceUrlMatcher(LiveSourceBean liveSourceBean) {
        // Arity 1 matches the single argument that invoke takes.
        super(1);
        this.deleteData = liveSourceBean;
    }

    @Override // com.lorretec.SingleArgFunction
    public final Boolean invoke(LiveSourceBean liveSourceBean) {
        KtChecks.checkParamNotNull(liveSourceBean, "it");
        return KtChecks.areEqual(liveSourceBean.getSourceUrl(), this.deleteData.getSourceUrl());
    }
}
