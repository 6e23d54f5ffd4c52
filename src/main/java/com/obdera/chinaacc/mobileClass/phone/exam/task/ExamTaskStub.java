/*
 * Declares an empty package-private class with no members.
 */
package com.obdera.chinaacc.mobileClass.phone.exam.task;

class ExamTaskStub
{
}
