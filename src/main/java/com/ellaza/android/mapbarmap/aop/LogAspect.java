/*
 * An AspectJ around advice that wraps methods annotated with LogPrint and every method of a type
 * annotated with it. When Log.isLoggable() is true it gathers join point details, runs the method,
 * prints the details, arguments and result as one line to standard output, and counts the call.
 * Otherwise it just runs the method. AspectJ aspects are singletons by default, so aspectNum is
 * shared across all advised calls.
 */
package com.ellaza.android.mapbarmap.aop;

import com.ellaza.android.mapbarmap.log.Log;

import java.util.Arrays;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.reflect.SourceLocation;

@Aspect
public class LogAspect {

    private int aspectNum = 0;

    @Around("execution(@LogPrint * *(..)) || execution(* (@LogPrint *).*(..))")
    public Object weaveJoinPoint(ProceedingJoinPoint joinPoint) throws Throwable {

        if (Log.isLoggable()) {
            String kind = joinPoint.getKind();//类型：method-execution
            Signature sig = joinPoint.getSignature();//目标对象的信息，可调用其多种函数得到自定义信息
            Object aThis = joinPoint.getThis();// 被代理的对象
            Object target = joinPoint.getTarget();//目标对象
            Object[] args = joinPoint.getArgs();// 入参
            //static表示共享的对象。目标对象的部分信息
            JoinPoint.StaticPart staticPart = joinPoint.getStaticPart();
            SourceLocation sourceLocation = joinPoint.getSourceLocation();//文件位置信息：列，行，文件名等
            String toShortString = joinPoint.toShortString();//以短方式打印的对象信息
            String longString = joinPoint.toLongString();//以长方式打印的对象信息
            String string = joinPoint.toString();//连接点的信息，可用来打印目标对象信息
            int id = staticPart.getId();//连接点静态部分的ID
            // Details are collected before proceed but printed after it. If the method throws, the
            // exception propagates, nothing is printed and aspectNum is not incremented.
            Object result = joinPoint.proceed();
            System.out.println(
                    ",longString = " + longString +
                            ",shortString = " + toShortString +
                            ",string = " + string +
                            ",signature.toLongString() = " + sig.toLongString() +
                            ",signature.toShortString() = " + sig.toShortString() +
                            ",signature.toString() = " + sig.toString() +
                            ",signature.getName() = " + sig.getName() +
                            ",signature.getDeclaringTypeName() = " + sig.getDeclaringTypeName() +
                            ",signature.getDeclaringType() = " + sig.getDeclaringType() +
                            ",signature.getModifiers() = " + sig.getModifiers() +
                            ",staticPart.toString() = " + staticPart.toString() +
                            ",sourceLocation = " + "(" + sourceLocation + ")" +
                            ",aThis = " + aThis +
                            ",kind = " + kind +
                            ",id = " + id +
                            ",target = " + target +
                            ",args = " + Arrays.toString(args) +
                            ",result = " + result +
                            ",aspectNum = " + aspectNum
            );
            // Counts only calls that were logged and returned normally.
            aspectNum++;
            return result;
        } else {
            // With logging off, no details are gathered and the counter stays unchanged.
            return joinPoint.proceed();//调用原始代码块
        }
    }

}
