/* Stand-in for the Baidu navigation SDK (not served): no navigation engine is installed here. */

package com.baidu.navisdk.model;

public class RoutePlanModel {
}
