// Stand-in for the Tencent GDT ad SDK (com.qq.e), which no registry here serves. The project only names
// these types (the ad-quality SDK maps class names to them); no ad is ever loaded or shown.
package com.qq.e.comm.pi

interface ACTD
