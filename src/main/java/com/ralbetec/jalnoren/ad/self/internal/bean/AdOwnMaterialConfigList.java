package com.ralbetec.jalnoren.ad.self.internal.bean;

import java.util.List;

/**
 * A house ad's materials for one orientation (materialVerticalConfig / materialLandscapeConfig).
 */
public class AdOwnMaterialConfigList {
    public List<AdOwnMaterialConfig> list;
}
