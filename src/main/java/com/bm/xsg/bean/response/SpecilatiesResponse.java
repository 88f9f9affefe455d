package com.bm.xsg.bean.response;

import com.bm.xsg.bean.Specilaties;

/**
 * 特色Response
 */

public class SpecilatiesResponse extends ArrayResponse<Specilaties> {
}
