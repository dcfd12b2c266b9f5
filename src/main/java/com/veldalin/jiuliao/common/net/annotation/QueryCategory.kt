/*
 * Marks a function with an integer request category, listed in generated documentation.
 */
package com.veldalin.jiuliao.common.net.annotation

@Target(AnnotationTarget.FUNCTION)
@MustBeDocumented
annotation class QueryCategory(val category: Int)
