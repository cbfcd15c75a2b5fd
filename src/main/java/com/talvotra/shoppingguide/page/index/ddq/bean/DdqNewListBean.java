package com.talvotra.shoppingguide.page.index.ddq.bean;

import com.dtk.lib_base.entity.goods.NormGoodsBean;

/**
 * A goods item of a flash-sale round.
 */
public class DdqNewListBean extends NormGoodsBean {
}
